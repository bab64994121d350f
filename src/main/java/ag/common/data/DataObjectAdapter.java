package ag.common.data;

import ag.a24h._leanback.rows.BaseRow;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

/**
 * Leanback adapter over an array of models. setData shows the models as they are; setDataIndex
 * wraps each one in a DataView that also carries its position in the list, the grid row it sits
 * in and the row object, for presenters and metrics.
 */
public class DataObjectAdapter<T extends DataObject> extends ObjectAdapter {

    /**
     * One cell: the model, its index in the row, the grid row (set by the grid when selected)
     * and the row it belongs to. Its id is the model's id.
     */
    public static class DataView extends DataObject {
        public DataObject object;
        public int position;
        public int row;
        public long id;
        protected transient BaseRow baseRow;

        public DataView(DataObject object, int position, BaseRow baseRow) {
            this.object = object;
            this.position = position;
            this.baseRow = baseRow;
            this.id = object == null ? 0 : object.getId();
        }

        public BaseRow getBaseRow() {
            return baseRow;
        }

        @Override
        public long getId() {
            return id;
        }
    }

    protected DataObject[] data = new DataObject[0];

    public DataObjectAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    public DataObjectAdapter(Presenter presenter) {
        super(presenter);
    }

    public DataObjectAdapter() {
        super();
    }

    /**
     * A null array empties the adapter.
     */
    public void setData(T[] data) {
        setData(data, true);
    }

    public void setData(T[] data, boolean notify) {
        this.data = data == null ? new DataObject[0] : data;
        if (notify)
            notifyChanged();
    }

    public void setDataIndex(DataObject[] objects) {
        setDataIndex(objects, null);
    }

    /**
     * Wraps the models in DataViews numbered from 0 in list order.
     */
    public void setDataIndex(DataObject[] objects, BaseRow baseRow) {
        if (objects == null) objects = new DataObject[0];
        DataView[] views = new DataView[objects.length];
        for (int i = 0; i < objects.length; i++)
            views[i] = new DataView(objects[i], i, baseRow);
        data = views;
        notifyChanged();
    }

    @SuppressWarnings("unchecked")
    public T[] getData() {
        return (T[]) data;
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public Object get(int position) {
        if (position < 0 || position >= data.length) return null;
        return data[position];
    }

    /**
     * Index of the first item with this id, or -1.
     */
    public int getPosition(long id) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] != null && data[i].getId() == id)
                return i;
        }
        return -1;
    }

    public void notifyChangedData() {
        notifyChanged();
    }
}
