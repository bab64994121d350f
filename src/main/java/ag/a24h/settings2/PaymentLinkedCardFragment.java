package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Users;
import ag.common.tools.GlobalVar;
import ag.common.wrapper.PropertyWrapper;

/**
 * Payment with the linked card (pages 304, 305): the amount is charged to the card saved on the
 * account, with no form to fill in.
 */
public class PaymentLinkedCardFragment extends PaymentProcessFragment {

    @Override
    protected int layout() {
        return R.layout.fragment_payment_linked_card;
    }

    @Override
    protected void begin() {
        isSavedCard = true;
        if (Users.cardCount() > 0) {
            String number = GlobalVar.maskedText2("0000 0000 0000 0000", Users.cards[0].number);
            mMessage.setText(getString(R.string.settings_payment_linked_card, number, PropertyWrapper.amount(price)));
        }
        startPayment();
    }
}
