/*
 * Stands for JSON null: equals matches Java null as well as this same instance, and toString gives
 * "null".
 */
package unnamed;

final class JsonNull
{

    public final boolean equals(Object obj)
    {
        if(obj == null || obj == this)
            return true;
        else
            return false;
    }

    public final String toString()
    {
        return "null";
    }

    JsonNull()
    {
    }
}
