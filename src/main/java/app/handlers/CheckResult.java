/*
 * Every field starts null and is set and read directly; the class has no behaviour of its own.
 */
package app.handlers;

/**
 * One ticket file's check: its title and how many lines matched 6, 5 + bonus, 5, 4, 3 and 2
 * numbers, as the texts of the result row.
 */
public final class CheckResult {
    public String title;
    public String matches6;
    public String bonusSix;
    public String matches5;
    public String matches4;
    public String matches3;
    public String matches2;
}
