package data;

/**
 * One row of the log screen: its title, optional details, and the stored record it came from.
 */
public class LogEntry {
    public String title;
    public String details;
    public String raw;
}
