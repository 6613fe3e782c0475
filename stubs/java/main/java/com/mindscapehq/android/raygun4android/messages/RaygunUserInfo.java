// Stand-in for Raygun crash reporting's RaygunUserInfo: the user a crash report would name.
package main.java.com.mindscapehq.android.raygun4android.messages;

/**
 * Keeps the six values given to its constructor in public final fields.
 */
public class RaygunUserInfo {
    public final String identifier;
    public final String firstName;
    public final String fullName;
    public final String email;
    public final String uuid;
    public final boolean isAnonymous;

    public RaygunUserInfo(String identifier, String firstName, String fullName, String email, String uuid, boolean isAnonymous) {
        this.identifier = identifier;
        this.firstName = firstName;
        this.fullName = fullName;
        this.email = email;
        this.uuid = uuid;
        this.isAnonymous = isAnonymous;
    }
}
