// Stand-in for the SDK object (not served) that u0.j_2's events are about.
package u0;

public class l_2 {
}
