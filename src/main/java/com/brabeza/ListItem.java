/*
 * Holds one item in two forms: the id-and-text fields that the XML file binds, and a map of typed
 * values the rest of the program reads. decode fills the map from the texts using each field's
 * ValueType and sets relation texts aside; resolve later swaps those for SubTrackList values
 * naming other items; encode writes the map back into texts before saving. Child entries go
 * through the same steps from their parent.
 */
package com.brabeza;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * An item of the document (a task): its id and its numbered fields.
 */
@Root(name = "item")
public class ListItem {

    /** One field as the file holds it: its id and its text. */
    @Root(name = "field")
    public static class Field {
        @Attribute
        private int id;
        @Text(required = false)
        private String text;

        public Field() {
        }

        Field(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    /**
     * Dates are stored as year-month-day text with no time of day.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    @Attribute(required = false)
    private Integer id;
    @Attribute(required = false)
    private boolean group;
    @ElementList(inline = true, entry = "field", required = false)
    private ArrayList<Field> fields = new ArrayList<Field>();
    @ElementList(inline = true, entry = "child", required = false)
    private LinkedList<TreeEntry> children;

    private final Map<Integer, Object> values = new HashMap<Integer, Object>();
    private final Map<Integer, String> relationTexts = new HashMap<Integer, String>();

    public Integer getId() { return id; }

    public Boolean isGroup() { return Boolean.valueOf(group); }

    /** Summary items take their values from their parts, so they are not edited. */
    public boolean isEditable() { return !group; }

    public String getReference() { return String.valueOf(id); }

    public LinkedList getChildren() { return children; }

    public Object get(int fieldId) { return getValue(fieldId); }

    public Object getValue(int fieldId) {
        // The id field reads as the item's id unless a value for field 0 was stored.
        if (fieldId == 0 && !values.containsKey(0))
            return id;
        // A stored null is returned as null; only an absent field falls back to its kind's
        // default.
        return values.containsKey(fieldId) ? values.get(fieldId) : ActionKind.forId(fieldId).defaultValue();
    }

    public void setValue(int fieldId, Object value) {
        values.put(fieldId, value);
    }

    public LinkedList<Integer> getLinkedIds() {
        LinkedList<Integer> ids = new LinkedList<Integer>();
        // Field 188 holds a SubTrackList only after resolve; before that, or when absent, it reads
        // as null and the list is empty.
        SubTrackList list = (SubTrackList) getValue(188);
        if (list != null)
            for (TrackEntry entry : list.getEntries())
                ids.add(entry.getItem().getId());
        return ids;
    }

    /** Converts the file's field texts to values; relations wait for {@link #resolve}. */
    void decode(ChangeEvent2 document) {
        values.clear();
        for (Field field : fields) {
            // A field with no text is parsed as an empty string; any parse failure is logged and
            // the field stays absent, so it reads as its default.
            String text = field.text == null ? "" : field.text.trim();
            try {
                switch (ActionKind.forId(field.id).getValueType()) {
                    case INTEGER: values.put(field.id, Integer.valueOf(text)); break;
                    case BOOLEAN: values.put(field.id, Boolean.valueOf(text)); break;
                    case DATE: values.put(field.id, DATE_FORMAT.parse(text)); break;
                    // Text that is not "amount code" stores null here rather than failing.
                    case DURATION: values.put(field.id, DurationValue.parse(text, document)); break;
                    case CATEGORY: values.put(field.id, Category.valueOf(text)); break;
                    case STATUS: values.put(field.id, Status.valueOf(text)); break;
                    case RELATION: relationTexts.put(field.id, text); break;
                    // String fields keep their untrimmed text.
                    default: values.put(field.id, field.text);
                }
            }
            catch (Exception ex) {
                com.brabeza.ui.Logger.warn(ex.toString());
            }
        }
        if (children != null)
            for (TreeEntry child : children)
                child.attach(this, document);
    }

    /** Turns the relation fields' ids into the items they name. */
    void resolve(ChangeEvent2 document) {
        for (Map.Entry<Integer, String> relation : relationTexts.entrySet()) {
            List<ListItem> related = new ArrayList<ListItem>();
            for (String part : relation.getValue().split(",")) {
                // Blank parts and ids that name no item are dropped: "3, ,9" with no item 9 gives
                // a list holding item 3 alone.
                ListItem item = part.trim().isEmpty() ? null : document.getItem(Integer.valueOf(part.trim()));
                if (item != null)
                    related.add(item);
            }
            values.put(relation.getKey(), new SubTrackList(related));
        }
        // Cleared, so a later call leaves the relation values in place.
        relationTexts.clear();
    }

    /** Writes the values back into the file's field texts. */
    void encode() {
        fields.clear();
        for (Map.Entry<Integer, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            // Values equal to their field's default are left out, such as false, 0 and "", since
            // an absent field reads back as that default.
            if (value == null || value.equals(ActionKind.forId(entry.getKey()).defaultValue()))
                continue;
            String text;
            if (value instanceof java.util.Date)
                text = DATE_FORMAT.format(value);
            else if (value instanceof SubTrackList) {
                StringBuilder ids = new StringBuilder();
                for (TrackEntry related : ((SubTrackList) value).getEntries())
                    ids.append(ids.length() > 0 ? "," : "").append(related.getItem().getId());
                text = ids.toString();
            }
            else
                text = value.toString();
            fields.add(new Field(entry.getKey(), text));
        }
        if (children != null)
            for (TreeEntry child : children)
                child.encode();
    }
}
