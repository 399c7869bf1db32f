/*
 * Reads JSON-style values from a text string using one cursor, position, which every method shares
 * and moves. nextValue skips white space and picks a reader from the first character: quoted
 * strings go to nextString, and a '[' is handed to a JsonArray along with this tokener. Any other
 * character starts a bare word, which becomes a Boolean, a JsonNull or a number. Errors come from
 * syntaxError, which adds the cursor position at the time of the failure.
 */
package unnamed;

public final class JsonTokener
{

    public JsonTokener(String s)
    {
        text = s;
        position = 0;
    }

    public final void back()
    {
        if(position > 0)
            position--;
    }

    /**
     * At the end of the text this returns 0 but still moves the cursor, so a later back() cancels
     * that step. For example, with "ab" at position 2 it returns 0 and moves to 3, and back()
     * returns to 2.
     */
    private char next()
    {
        if(position < text.length())
            return text.charAt(position++);
        position++;
        return 0;
    }

    // Skips white space and returns the next character, or 0 at the end of the text.
    public final char nextClean()
    {
        char c;
        // Stopping on 0 keeps the end of the text from looping forever. Every control character
        // counts as white space here, not only spaces.
        do
            c = next();
        while(c != 0 && c <= ' ');
        return c;
    }

    /**
     * The opening quote has already been read when this is called. A raw newline, a carriage
     * return or the end of the text throws, so a string cannot span lines.
     */
    private String nextString(char quote)
            throws GameException
    {
        StringBuffer sb = new StringBuffer();
        do
        {
            char c = next();
            if(c == 0 || c == '\n' || c == '\r')
                throw syntaxError("Unterminated string");
            if(c == quote)
                return sb.toString();
            if(c == '\\')
            {
                c = next();
                switch(c)
                {
                case 'b': sb.append('\b'); break;
                case 't': sb.append('\t'); break;
                case 'n': sb.append('\n'); break;
                case 'f': sb.append('\f'); break;
                case 'r': sb.append('\r'); break;
                case 'u':
                    if(position + 4 > text.length())
                        throw syntaxError("Bad escape");
                    try
                    {
                        sb.append((char)Integer.parseInt(text.substring(position, position + 4), 16));
                    }
                    catch(NumberFormatException _ex)
                    {
                        throw syntaxError("Bad escape");
                    }
                    // substring does not move the cursor, so the four digits are skipped by hand
                    // after they are parsed.
                    position += 4;
                    break;
                // Any other escaped character is kept as itself, so \" gives a quote and \\ gives
                // a backslash.
                default: sb.append(c); break;
                }
            } else
            {
                sb.append(c);
            }
        } while(true);
    }

    // A quoted string, a nested array, true, false, null (as JsonNull) or a number.
    public final Object nextValue()
            throws GameException
    {
        char c = nextClean();
        if(c == '"' || c == '\'')
            return nextString(c);
        if(c == '[')
        {
            // Stepping back lets JsonArray read the '[' itself.
            back();
            return new JsonArray(this);
        }
        StringBuffer sb = new StringBuffer();
        // A bare word ends at white space, at the end of the text (0 is below ' ') or at any
        // listed delimiter. A '{' is also a delimiter, so an object here ends as "Missing value".
        while(c > ' ' && ",:;]}[{\"'".indexOf(c) < 0)
        {
            sb.append(c);
            c = next();
        }
        // Returns the delimiter to the caller, or cancels the extra step taken past the end.
        back();
        String s = sb.toString();
        if(s.length() == 0)
            throw syntaxError("Missing value");
        if(s.equals("true"))
            return new Boolean(true);
        if(s.equals("false"))
            return new Boolean(false);
        if(s.equals("null"))
            return new JsonNull();
        try
        {
            // The narrowest number type is tried first: "42" gives an Integer, "3000000000" gives
            // a Long and "1.5" gives a Double. Any other word fails all three and throws "Bad
            // value".
            return new Integer(Integer.parseInt(s));
        }
        catch(NumberFormatException _ex) { }
        try
        {
            return new Long(Long.parseLong(s));
        }
        catch(NumberFormatException _ex) { }
        try
        {
            return new Double(Double.parseDouble(s));
        }
        catch(NumberFormatException _ex)
        {
            throw syntaxError("Bad value " + s);
        }
    }

    public final GameException syntaxError(String message)
    {
        // The cursor already stands past the character that failed.
        return new GameException(message + " at character " + position);
    }

    private String text;
    private int position;
}
