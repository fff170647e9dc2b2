// Stand-in for Firestore's auth User (not served): the signed-in user's id, null when signed out.
package auth;

import java.util.Objects;

public final class User {
    public final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof User && Objects.equals(((User) o).uid, uid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uid);
    }
}
