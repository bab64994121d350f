package ag.common.data;

import ag.a24h.api.Message;

/**
 * Callback types of the data layer. LoaderAll gets the raw body of a request; the models parse it
 * and answer through their own LoaderResult interfaces, or through the generic LoaderList and
 * LoaderOneItem classes, whose methods do nothing unless overridden.
 */
public class ResponseObject {

    public interface LoaderResult {
        void onError(int code, Message message);
    }

    public interface LoaderAll extends LoaderResult {
        void onLoad(String response);
    }

    public static class LoaderList<T> implements LoaderResult {
        public void onLoad(T[] list) {
        }

        @Override
        public void onError(int code, Message message) {
        }
    }

    public static class LoaderOneItem<T> implements LoaderResult {
        public void onLoad(T item) {
        }

        @Override
        public void onError(int code, Message message) {
        }
    }
}
