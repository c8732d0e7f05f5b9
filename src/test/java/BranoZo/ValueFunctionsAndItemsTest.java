/*
 * Tests the string-based functions and RowItem. Each function takes an argument array and a second
 * array and returns its result as text. RowItem reads and writes a Row through namespaced,
 * repeatable keys and copies only between items of the same shape. Non-numeric arguments and empty
 * inputs are checked alongside normal ones.
 */
package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class ValueFunctionsAndItemsTest {

    private static final String[] NONE = new String[0];

    @Test
    void valueFunctions() throws Exception {
        // The result is the 1-based position of b among the arguments, with the null counting as a
        // slot, and an absent value gives -1. An empty second array throws a CatalogException
        // whose code is the class name.
        assertEquals("3", new ArgumentIndexFunction().evaluate(new String[] {"a", null, "b"}, new String[] {"b"}));
        assertEquals("-1", new ArgumentIndexFunction().evaluate(new String[] {"a"}, new String[] {"z"}));
        CatalogException none = assertThrows(CatalogException.class, () -> new ArgumentIndexFunction().evaluate(new String[] {"a"}, NONE));
        assertEquals("ArgumentIndexFunction", none.getCode());

        Function atan = new AtanFunction();
        // atan(1) is pi/4 in Double text form, and more than one argument or a non-number throws.
        assertEquals("0.7853981633974483", atan.evaluate(new String[] {"1"}, NONE));
        assertThrows(EngineException.class, () -> atan.evaluate(new String[] {"1", "2"}, NONE));
        assertThrows(EngineException.class, () -> atan.evaluate(new String[] {"x"}, NONE));

        // Text that is not a number counts as 0 but still counts as an argument, so (2 + 0 + 4) /
        // 3 gives 2, printed without a fraction, while 1.5 keeps one.
        assertEquals("2", new AverageFunction().evaluate(new String[] {"2", "x", "4"}, NONE));
        assertEquals("1.5", new AverageFunction().evaluate(new String[] {"1", "2"}, NONE));
        assertEquals("3", new MinFunction().evaluate(new String[] {"5", "3", "7"}, NONE));
        // The same rule turns x into 0, which is then the minimum.
        assertEquals("0", new MinFunction().evaluate(new String[] {"5", "x"}, NONE));
        // An even count takes the mean of the middle two after sorting, so 1, 3, 5, 7 gives (3 +
        // 5) / 2 = 4. An odd count takes the middle value, and no arguments give 0.
        assertEquals("4", new MedianAggregator().evaluate(new String[] {"7", "1", "5", "3"}, NONE));
        assertEquals("3", new MedianAggregator().evaluate(new String[] {"5", "1", "3"}, NONE));
        assertEquals("0", new MedianAggregator().evaluate(NONE, NONE));
    }

    @Test
    void rowItemWritesThroughToTheRow() throws Exception {
        Row row = new Row();
        RowItem item = new RowItem(row, true);
        // Keys without a colon get the namespace a, so x and z become a:x and a:z, while b:y stays
        // as given.
        item.setNamespace("a");
        item.addValue("x", "1");
        item.addValue("x", "2");
        // appendValue adds text to the last value of x, so 2 becomes 20, whereas addValue adds a
        // new repeat.
        item.appendValue("x", "0");
        item.addValue("b:y", "3");
        item.appendValues("z", new Vector<String>(java.util.List.of("p", "q")));
        assertArrayEquals(new String[] {"a:x", "b:y", "a:z"}, item.getKeys());
        assertEquals(2, item.getValueCount("a:x"));
        // Repeat indexes count from 0, while getValueAt indexes the keys in order, so index 1 is
        // b:y.
        assertEquals("20", item.getRepeatedValue("a:x", 1));
        assertEquals("3", item.getValueAt(1));
        item.remove("a:z");
        // toString labels repeats #1 and #2, counting from 1, and leaves keys with one value bare.
        assertEquals("<table><tr><td>a:x#1</td><td>1</td></tr><tr><td>a:x#2</td><td>20</td></tr><tr><td>b:y</td><td>3</td></tr></table>", item.toString());

        RowItem plain = new RowItem(new Row(), true);
        // Setting repeat 1 of a new key leaves repeat 0 as empty text.
        plain.setValue("name", "second", 1);
        assertEquals("second", plain.getRepeatedValue("name", 1));
        assertEquals("", plain.getValue("name"));
        assertArrayEquals(new String[] {"name"}, plain.getKeys());

        // Items built without the second argument are read-only for both add and set.
        assertThrows(ReadOnlyException.class, () -> new RowItem(row).addValue("k", "v"));
        assertThrows(ReadOnlyException.class, () -> new RowItem(row).setValue("k", "v", 0));
    }

    @Test
    void rowItemCopiesOnlySimilarItems() throws Exception {
        Row source = new Row();
        source.set("id", "7");
        RowItem target = new RowItem(new Row(), true);
        target.copyFrom(new RowItem(source));
        assertEquals("7", target.getValue("id"));

        Row group = new Row();
        group.getRows().add(source);
        // Copying a group, meaning a row with child rows, into an item with no children fails.
        // Copying it into an item that already has one child appends, giving two.
        EngineException mixed = assertThrows(EngineException.class, () -> target.copyFrom(new RowItem(group)));
        assertEquals("You can only copy from similar items.", mixed.getMessage());
        RowItem groupTarget = new RowItem(new Row(), true);
        groupTarget.getRow().getRows().add(new Row());
        groupTarget.copyFrom(new RowItem(group));
        assertEquals(2, groupTarget.getRow().getRows().size());

        // A proxy that answers null to every call is an Item that is not a RowItem, and copyFrom
        // rejects it too.
        Item other = (Item) java.lang.reflect.Proxy.newProxyInstance(Item.class.getClassLoader(), new Class<?>[] {Item.class}, (p, m, a) -> null);
        assertThrows(EngineException.class, () -> target.copyFrom(other));
    }
}
