/*
 * Holds parsed JSON values and builds a list from a tokener. The constructor reads '[' and then
 * values separated by ',' or ';' until ']', storing null for an empty slot. getValue treats null
 * slots and out-of-range indexes alike and throws GameException for both.
 */
package unnamed;

import java.util.Vector;

public final class JsonArray
{

    public JsonArray()
    {
        items = new Vector();
    }

    public JsonArray(JsonTokener tokener)
            throws GameException
    {
        this();
        if(tokener.nextClean() != '[')
            throw tokener.syntaxError("A JSONArray text must start with '['");
        if(tokener.nextClean() == ']')
            return;
        tokener.back();
        do
        {
            // A comma right after a separator marks a missing element, stored as null, so [1,,2]
            // has three items.
            if(tokener.nextClean() == ',')
            {
                tokener.back();
                items.addElement(null);
            } else
            {
                tokener.back();
                items.addElement(tokener.nextValue());
            }
            switch(tokener.nextClean())
            {
            case ';':
            case ',':
                // A trailing separator before ']' ends the array without adding a null, so [1,]
                // has one item.
                if(tokener.nextClean() == ']')
                    return;
                tokener.back();
                break;

            case ']':
                return;

            default:
                throw tokener.syntaxError("Expected a ',' or ']'");
            }
        } while(true);
    }

    public final Object getValue(int i)
            throws GameException
    {
        Object obj = i < 0 || i >= items.size() ? null : items.elementAt(i);
        if(obj == null)
            throw new GameException("JSONArray[" + i + "] not found.");
        else
            return obj;
    }

    public final int length()
    {
        return items.size();
    }

    private Vector items;
}
