package brisarex.klik.ui.activity;

/**
 * A user's profile screen. It is DiscoveryProfileActivity itself, with the same extras and the
 * same injected members.
 */
public class ProfileActivity extends DiscoveryProfileActivity {
}
