package ag.a24h.settings2;

/**
 * Terms of use (page 602): the network gives them as its user agreement text.
 */
public class SettingsTermsFragment extends SettingsAgreementFragment {
}
