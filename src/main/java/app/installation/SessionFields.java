/*
 * Mutable holder of eight untyped slots: sortKey is Comparable and two slots are Serializable.
 */
package app.installation;

import java.io.Serializable;

public final class SessionFields {
   public Comparable sortKey;
   public Object valueB;
   public Object valueC;
   public Serializable serialValueD;
   public Object valueE;
   public Object valueF;
   public Serializable serialValueG;
   public Object valueH;
}
