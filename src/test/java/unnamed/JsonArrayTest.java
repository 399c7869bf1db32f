/*
 * Feeds JsonArray text through JsonTokener and checks each kind of value it produces. Malformed
 * text must raise GameException with a message that starts with a known prefix.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonArrayTest {

    /**
     * Passes only if parsing throws; the message is matched by its prefix, so any extra text after
     * it is ignored.
     */
    private static void assertSyntaxError(String text, String message) {
        try {
            new JsonArray(new JsonTokener(text));
            fail(text);
        } catch (GameException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }

    @Test
    public void parsesEveryKindOfValueAndReportsBadText() throws Exception {
        JsonArray array = new JsonArray(new JsonTokener(
                " [\"a\\\"b\\u0041\", 'c', 12, -3.5, 12345678901, true, false, null, [1, [2]]; ]"));
        assertEquals(9, array.length());
        assertEquals("a\"bA", array.getValue(0));
        assertEquals("c", array.getValue(1));
        // Numbers take the narrowest type. 12 fits an int, 12345678901 needs a Long, and -3.5
        // becomes a Double.
        assertEquals(new Integer(12), array.getValue(2));
        assertEquals(new Double(-3.5), array.getValue(3));
        assertEquals(new Long(12345678901L), array.getValue(4));
        assertEquals(Boolean.TRUE, array.getValue(5));
        assertEquals(Boolean.FALSE, array.getValue(6));
        assertTrue(array.getValue(7) instanceof JsonNull);
        JsonArray nested = (JsonArray) array.getValue(8);
        assertEquals(2, nested.length());
        assertEquals(1, ((JsonArray) nested.getValue(1)).length());
        assertEquals(0, new JsonArray(new JsonTokener("[]")).length());

        // Text missing its opening bracket, a separator, a closing quote or a value each fails
        // with its own message.
        assertSyntaxError("1, 2]", "A JSONArray text must start with '['");
        assertSyntaxError("[1 2]", "Expected a ',' or ']'");
        assertSyntaxError("[\"open", "Unterminated string");
        assertSyntaxError("[1, x]", "Bad value x");
        assertSyntaxError("[1,", "Missing value");
    }
}
