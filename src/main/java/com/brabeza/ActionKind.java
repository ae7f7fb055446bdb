/*
 * Keeps a fixed table of 220 field descriptions indexed by field id, built once in the static
 * block; forId, forIndex and fromCode all read the same array slot. Each entry pairs a display
 * name, a ValueType that ListItem uses to parse and write the field's text, and an ActionType for
 * double clicks. defaultValue gives what an absent field reads as.
 */
package com.brabeza;

/**
 * One numbered field of an item: its name, value type and double-click action.
 */
public class ActionKind {
    public static final int COUNT = 220;
    private static final ActionKind[] kinds = new ActionKind[COUNT];

    static {
        // Every id first gets a generic STRING entry named by its number, with no action, so no
        // slot is null when define and the loops below replace or change it.
        for (int id = 0; id < COUNT; id++)
            kinds[id] = new ActionKind(id, "Field " + id, ValueType.STRING, ActionType.NONE);
        // Each define call pairs names[i] with ids[i], so both arrays must be equally long; here
        // id 5 becomes the INTEGER field "% Complete".
        define(ValueType.INTEGER, ActionType.NONE, new String[] {"ID", "% Complete", "Outline Level"}, 0, 5, 8);
        define(ValueType.STRING, ActionType.CONTENT, new String[] {"Name"}, 1);
        define(ValueType.DATE, ActionType.DATE, new String[] {"Start", "Finish"}, 2, 3);
        define(ValueType.DURATION, ActionType.NONE, new String[] {"Duration", "Remaining Duration"}, 4, 12);
        define(ValueType.STRING, ActionType.ARTIST, new String[] {"Resource Names"}, 6);
        define(ValueType.RELATION, ActionType.NONE, new String[] {"Predecessors", "Successors"}, 9, 188);
        define(ValueType.BOOLEAN, ActionType.NONE, new String[] {"Timeline"}, 11);
        define(ValueType.STRING, ActionType.NONE, new String[] {"Notes"}, 13);
        define(ValueType.CATEGORY, ActionType.NONE, new String[] {"Category"}, 25);
        define(ValueType.STATUS, ActionType.NONE, new String[] {"Status"}, 180);
        define(ValueType.STRING, ActionType.WEB, new String[] {"Hyperlink", "Address", "SubAddress"}, 185, 186, 187);
        // These ids keep their generic name and no action but read and write as BOOLEAN, which is
        // why type is not final; ids 74 to 96 get the same.
        for (int id : new int[] {7, 60, 61, 139, 189, 191})
            kinds[id].type = ValueType.BOOLEAN;
        for (int id = 74; id <= 96; id++)
            kinds[id].type = ValueType.BOOLEAN;
    }

    private static void define(ValueType type, ActionType action, String[] names, int... ids) {
        for (int i = 0; i < ids.length; i++)
            kinds[ids[i]] = new ActionKind(ids[i], names[i], type, action);
    }

    private final int id;
    private final String name;
    private ValueType type;
    private final ActionType action;

    private ActionKind(int id, String name, ValueType type, ActionType action) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.action = action;
    }

    /**
     * Valid ids run from 0 to COUNT - 1; any other throws ArrayIndexOutOfBoundsException.
     */
    public static ActionKind forId(int id) { return kinds[id]; }

    public static ActionKind forIndex(int index) { return kinds[index]; }

    public static ActionKind fromCode(int code) { return kinds[code]; }

    public int getId() { return id; }

    public String getName() { return name; }

    public ValueType getValueType() { return type; }

    public ActionType getType() { return action; }

    /** The value an absent field reads as. */
    public Object defaultValue() {
        // STATUS reads as its first constant, NOT_STARTED; DATE, DURATION, CATEGORY and RELATION
        // fields read as null.
        switch (type) {
            case BOOLEAN: return Boolean.FALSE;
            case INTEGER: return 0;
            case STATUS: return Status.values()[0];
            case STRING: return "";
            default: return null;
        }
    }
}
