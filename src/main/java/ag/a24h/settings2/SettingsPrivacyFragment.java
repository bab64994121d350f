package ag.a24h.settings2;

import ag.a24h.api.Users;

/**
 * Privacy policy (page 603): the text at the network's privacy address.
 */
public class SettingsPrivacyFragment extends SettingsAgreementFragment {

    @Override
    protected String url() {
        return Users.network == null ? "" : Users.network.privacy;
    }
}
