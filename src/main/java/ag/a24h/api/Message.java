package ag.a24h.api;

import ag.common.data.DataObject;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of the API and the text of an error or info popup:
 * {"error":{"message":"..."},"error_code":"Subscription_needed","amount":12.5}.
 * amount is the sum to pay on a 402 answer; error_code names the reason of a refusal.
 */
public class Message extends DataObject {

    public static class Error extends DataObject {
        @SerializedName("message")
        public String message;

        public Error() {
        }

        public Error(String message) {
            this.message = message;
        }
    }

    @SerializedName("error")
    public Error error;

    @SerializedName("error_code")
    public String error_code;

    @SerializedName("amount")
    public Float amount;

    public Message() {
    }

    public Message(Error error) {
        this.error = error;
    }

    public Message(String message) {
        this.error = new Error(message);
    }

    /**
     * The error text, or "" when the body carried none.
     */
    public String getMessage() {
        if (error == null || error.message == null) return "";
        return error.message;
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
