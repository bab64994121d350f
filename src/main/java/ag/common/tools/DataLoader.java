package ag.common.tools;

import ag.a24h.api.Message;
import ag.common.data.DataSource;
import ag.common.data.ResponseObject;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a list of data tasks one after another and reports to a Loader: onInfo with a task's
 * message as it starts, onLoad once every task has ended with dataLoader.onLoad(), onError with
 * the first failure (the rest are then not run). Tasks carry TaskType tags, so start(type, loader)
 * runs only the tasks of one kind; TaskType.none runs all of them. Subclasses fill the list in
 * initTasks(), which the constructor calls.
 */
public class DataLoader {
    private static final String TAG = DataLoader.class.getSimpleName();

    public enum TaskType {
        none,
        language,
        profile,
        payment,
        v2,
        v3
    }

    public interface Loader extends ResponseObject.LoaderResult {
        void onLoad();

        void onInfo(String info);
    }

    /**
     * For starts whose result nobody waits for: it only logs.
     */
    public static final Loader defaultLoader = new Loader() {
        @Override
        public void onLoad() {
            Log.i(TAG, "defaultLoader: onLoad");
        }

        @Override
        public void onInfo(String info) {
            Log.i(TAG, "defaultLoader: " + info);
        }

        @Override
        public void onError(int code, Message message) {
            Log.i(TAG, "defaultLoader: error " + code);
        }
    };

    /**
     * One request of the list. run() starts it and its callbacks must end it with
     * dataLoader.onLoad() or dataLoader.onError(code, message). dataClient, when set, lets
     * cancel() abort the request.
     */
    public abstract static class DataTask {
        protected TaskLoader dataLoader;
        protected DataSource.dataClient dataClient;
        protected boolean isCancel = false;
        protected String message;
        protected List<TaskType> taskTypes = new ArrayList<>();

        protected abstract void run();

        public DataTask setMessage(String message) {
            this.message = message;
            return this;
        }

        public DataTask setTaskTypes(TaskType... types) {
            taskTypes = new ArrayList<>(Arrays.asList(types));
            return this;
        }

        public boolean hasType(TaskType type) {
            return type == null || type == TaskType.none || taskTypes.contains(type);
        }

        public void cancel() {
            isCancel = true;
            if (dataClient != null)
                dataClient.cancel();
        }
    }

    /**
     * What a running task reports to. Each instance ends its task once; later calls are ignored.
     */
    public class TaskLoader implements ResponseObject.LoaderResult {
        private final Run run;
        private boolean done = false;

        TaskLoader(Run run) {
            this.run = run;
        }

        public void onLoad() {
            if (done) return;
            done = true;
            run.next();
        }

        @Override
        public void onError(int code, Message message) {
            if (done) return;
            done = true;
            run.error(code, message);
        }
    }

    /**
     * One pass over the tasks for one start().
     */
    protected class Run {
        final List<DataTask> queue;
        final Loader loader;
        int index = -1;
        boolean finished = false;

        Run(List<DataTask> queue, Loader loader) {
            this.queue = queue;
            this.loader = loader;
        }

        void next() {
            if (finished || isCancel) return;
            index++;
            if (index >= queue.size()) {
                finished = true;
                if (current == this) current = null;
                if (loader != null) loader.onLoad();
                return;
            }
            DataTask task = queue.get(index);
            task.isCancel = false;
            task.dataLoader = new TaskLoader(this);
            if (task.message != null && loader != null)
                loader.onInfo(task.message);
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
                task.dataLoader.onError(-1, new Message(String.valueOf(e.getMessage())));
            }
        }

        void error(int code, Message message) {
            if (finished || isCancel) return;
            finished = true;
            if (current == this) current = null;
            if (loader != null) loader.onError(code, message);
        }

        DataTask currentTask() {
            return index >= 0 && index < queue.size() ? queue.get(index) : null;
        }
    }

    private final List<DataTask> tasks = new ArrayList<>();
    private Run current;
    private boolean isCancel = false;

    public DataLoader() {
        initTasks();
    }

    /**
     * Fills the task list; the base list starts empty.
     */
    protected void initTasks() {
    }

    public void Add(DataTask task) {
        tasks.add(task);
    }

    /**
     * Adds a task to the pass that is running, after the tasks already queued, so start()'s
     * onLoad waits for it too. It is not kept for later starts. Without a running pass it is
     * added like Add.
     */
    public void addRuntime(DataTask task) {
        if (current != null && !current.finished)
            current.queue.add(task);
        else
            tasks.add(task);
    }

    public void Clear() {
        tasks.clear();
    }

    public void start(Loader loader) {
        start(TaskType.none, loader);
    }

    /**
     * Runs the tasks tagged with type (all of them for none) in the order they were added.
     */
    public void start(TaskType type, Loader loader) {
        isCancel = false;
        List<DataTask> queue = new ArrayList<>();
        for (DataTask task : tasks)
            if (task.hasType(type))
                queue.add(task);
        Log.i(TAG, "start: " + type + " tasks: " + queue.size());
        Run run = new Run(queue, loader);
        current = run;
        run.next();
    }

    /**
     * Stops the running pass: the current request is aborted and no further task runs.
     */
    public void cancel() {
        isCancel = true;
        if (current != null) {
            DataTask task = current.currentTask();
            if (task != null)
                task.cancel();
            current.finished = true;
            current = null;
        }
    }

    public boolean isCancel() {
        return isCancel;
    }
}
