package ag.a24h.pages;

/**
 * The profile screen under the name the older login pages use; it is the main generation's
 * profile screen, with the same Photo of profile_photo.
 */
public class ProfileActivity extends ag.a24h._leanback.activities.ProfileActivity {
}
