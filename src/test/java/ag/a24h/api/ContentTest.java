/*
 * Walks the menu API from the page list down to one card. It takes the first RowSets page, then
 * its detail, then the last row whose contentType is contents, then that row's items. The first
 * item is loaded again alone by its id, and its name must match the card's. rowSets() is the
 * shared loader for the page list and fails the test when no answer comes.
 */
package ag.a24h.api;

import static org.junit.Assert.*;

import ag.a24h.api.models.contents.Content;
import ag.common.data.DataObject;
import org.junit.Test;

/** The menu pages with their rows, and a content card. */
public class ContentTest extends ApiTest {

    static RowSets[] rowSets() {
        Got<RowSets[]> got = new Got<>();
        RowSets.load(new RowSets.Loader() {
            @Override public void onLoad(RowSets[] r) { got.ok(r); }
            @Override public void onError(int c, Message m) { got.fail(c, m); }
        });
        return got.await();
    }

    @Test
    public void rowSetsRowsAndContent() {
        newDevice();
        RowSets main = rowSets()[0];
        Got<RowSetsDetail> page = new Got<>();
        RowSets.load(main.slug, new RowSetsDetail.Loader() {
            @Override public void onLoad(RowSetsDetail d) { page.ok(d); }
            @Override public void onError(int c, Message m) { page.fail(c, m); }
        });
        RowSetsDetail detail = page.await();
        assertNotNull(detail.rows);
        RowSetsDetail.Row contents = null;
        // There is no break, so the last matching row wins.
        for (RowSetsDetail.Row row : detail.rows) if ("contents".equals(row.contentType)) contents = row;
        assertNotNull(contents);

        Got<RowSetsDetail.Row> row = new Got<>();
        RowSetsDetail.Row.load(contents.getStringId(), 0, new RowSetsDetail.Row.Loader() {
            @Override public void onLoad(RowSetsDetail.Row r) { row.ok(r); }
            @Override public void onError(int c, Message m) { row.fail(c, m); }
        });
        DataObject[] items = row.await().getItems();
        assertTrue(items.length > 0);

        // The cast needs a contents row to hold Content items. Any other type throws
        // ClassCastException and fails the test.
        Content card = (Content) items[0];
        Got<Content> one = new Got<>();
        Content.one(card.getStringId(), new Content.LoaderOne() {
            @Override public void onLoad(Content c) { one.ok(c); }
            @Override public void onError(int c, Message m) { one.fail(c, m); }
        });
        // Equal names show that the single load returns the same content as the row listed.
        assertEquals(card.name, one.await().name);
    }
}
