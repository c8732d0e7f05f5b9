package BranoZo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScriptStepsTest {

    private static Element element(String name, String... attributes) {
        Element e = new Element(name, 3);
        for (int i = 0; i < attributes.length; i += 2) {
            int colon = attributes[i].indexOf(':');
            e.attributes.add(new Attribute(colon < 0 ? "" : attributes[i].substring(0, colon), attributes[i].substring(colon + 1), attributes[i + 1]));
        }
        return e;
    }

    @Test
    void mapStepCopiesInputToOutput() throws Exception {
        ExecutionContext ctx = new ExecutionContext();
        Row in = ctx.getOrCreateItem("in");
        in.addValue("name", "Ann");
        in.addValue("tags", "t1");
        in.addValue("tags", "t2");
        // The map string lists target -> source pairs, and the multi-valued tags stay multi-valued
        // under the new name labels.
        new AttributeMapper(element("api:map", "from", "in", "to", "out", "map", "who -> name, labels -> tags")).execute(ctx);
        Row out = ctx.findItem("out");
        assertEquals("Ann", out.getValue("who"));
        assertEquals(List.of("t1", "t2"), out.getValues("labels", true));

        in.set("in:a", "1");
        in.set("in:b", "2");
        // The wildcards map every in:-prefixed value to the same name under out:, so in:a and in:b
        // become out:a and out:b; input and output act here like from and to.
        new AttributeMapper(element("map", "input", "in", "output", "agg", "map", "out:* -> in:*")).execute(ctx);
        assertEquals(List.of("out:a", "out:b"), ctx.findItem("agg").getColumnNames(null, true));

        ctx.getInput().set("src", "in");
        // A bracketed source is resolved through the input item, so [src] names the item in.
        new AttributeMapper(element("map", "from", "[src]", "to", "dyn", "map", "n -> name")).execute(ctx);
        assertEquals("Ann", ctx.findItem("dyn").getValue("n"));
        // The map step records no steps on the context.
        assertTrue(ctx.steps.isEmpty());
    }

    @Test
    void mapStepErrors() throws Exception {
        ExecutionContext ctx = new ExecutionContext();
        ctx.getOrCreateItem("in").set("a", "1");
        // An unknown mode value, and on the next line a missing map attribute, are rejected when
        // the step is built, not when it runs.
        assertThrows(MapException.class, () -> new AttributeMapper(element("map", "from", "in", "to", "o", "map", "a -> a", "mode", "x")));
        assertThrows(MapException.class, () -> new AttributeMapper(element("map", "from", "in", "to", "o")));
        // A missing source item fails at run time; the exception carries the element's line and is
        // also added to ctx.errors.
        MapException missing = assertThrows(MapException.class, () -> new AttributeMapper(element("map", "from", "nope", "to", "o", "map", "a -> a")).execute(ctx));
        assertEquals("line 3", missing.getLocation());
        assertEquals(List.of(missing), ctx.errors);
        assertTrue(ctx.steps.isEmpty());
        // A map entry without an arrow is rejected, and so is a wildcard target whose source has
        // no wildcard.
        assertThrows(MapException.class, () -> new AttributeMapper(element("map", "from", "in", "to", "o", "map", "a -> a, b")).execute(ctx));
        assertThrows(MapException.class, () -> new AttributeMapper(element("map", "from", "in", "to", "o", "map", "x -> in:*")).execute(ctx));
    }

    private static Element caseOf(String value, Step step) throws Exception {
        Element e = element("case", "value", value);
        e.tag = new CaseTag(e);
        Element child = new Element("step", 4);
        child.tag = step;
        e.addChild(child);
        return e;
    }

    @Test
    void selectStepRunsMatchingCasesOrTheDefault() throws Exception {
        List<String> ran = new ArrayList<String>();
        Element select = element("select", "attr", "in.color");
        select.tag = new ParameterTag(select);
        select.addChild(caseOf("red", c -> ran.add("red1")));
        select.addChild(caseOf("blue", c -> ran.add("blue")));
        select.addChild(caseOf("red", c -> { ran.add("red2"); throw new BreakSignal(); }));
        select.addChild(caseOf("red", c -> ran.add("red3")));
        Element fallback = element("default");
        fallback.tag = new FallbackTag(fallback);
        Element child = new Element("step", 5);
        child.tag = c -> ran.add("default");
        fallback.addChild(child);
        select.addChild(fallback);
        assertEquals(4, select.getChildren().size());

        ExecutionContext ctx = new ExecutionContext();
        ctx.getOrCreateItem("in").set("color", "red");
        select.tag.execute(ctx);
        // Every case matching red runs in order. The BreakSignal from red2 does not stop red3, and
        // the default is skipped because a case matched.
        assertEquals(List.of("red1", "red2", "red3"), ran);

        ran.clear();
        ctx.findItem("in").set("color", "green");
        select.tag.execute(ctx);
        // When no case matches, only the default runs.
        assertEquals(List.of("default"), ran);

        ran.clear();
        select.getChildren().add(0, caseOf("green", c -> { ran.add("exit"); throw new ExitSignal(); }));
        select.tag.execute(ctx);
        // An ExitSignal from the first case stops the whole select before the default runs, and it
        // is not recorded as an error.
        assertEquals(List.of("exit"), ran);
        assertTrue(ctx.errors.isEmpty());

        // A select is rejected with neither attr nor value, with both, or with only name.
        assertThrows(MapException.class, () -> new ParameterTag(element("select")));
        assertThrows(MapException.class, () -> new ParameterTag(element("select", "value", "a", "attr", "b")));
        assertThrows(MapException.class, () -> new ParameterTag(element("select", "name", "a")));
        Element missing = element("select", "attr", "none.color");
        // An attr naming a missing item fails at run time and adds one error to the context.
        assertThrows(EngineException.class, () -> new ParameterTag(missing).execute(ctx));
        assertEquals(1, ctx.errors.size());
    }

    @Test
    void infoStepBuildsTheScriptFragment() throws Exception {
        Element info = element("api:info", "title", "Exports", "description", "All exports.", "other:endpoint", "/2/0/x", "validate", "TRUE");
        info.content = new StringBuilder("<attr name=\"Id\" />");
        // The backslash path containing .. becomes a/exports.rsd on the fragment.
        info.document = new ScriptFragment("exports", "a\\b\\..\\exports.rsd");
        ScriptInfoElement step = new ScriptInfoElement(info);
        // The info element is wrapped in namespace declarations, including one for the other
        // prefix that an attribute uses. The known attributes are listed with empty defaults,
        // validate is lower-cased to true, and the element's content stays inside.
        assertEquals("<rsb:script xmlns=\"http://www.rssbus.com/ns?RsbOps/v2/\" xmlns:api=\"http://www.rssbus.com/ns?RsbOps/v2/\" xmlns:rsb=\"http://www.rssbus.com/ns?RsbOps/v2/\" xmlns:other=\"http://apiscript.com/ns?v1\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" >"
            + "<api:info description=\"All exports.\" keywords=\"\" title=\"Exports\" treatas=\"list\" url=\"\" properties=\"\" compileoptions=\"\" connection=\"\" restrictuser=\"\" restrictrole=\"\" other:endpoint=\"/2/0/x\" validate=\"true\" >"
            + "<attr name=\"Id\" /></api:info></rsb:script>", step.getScript().toString());
        assertEquals("a/exports.rsd", step.getScript().path);
        ExecutionContext ctx = new ExecutionContext();
        step.execute(ctx);
        assertEquals(3, ctx.line);

        Element bad = element("api:info", "title", "x", "colour", "red");
        bad.document = info.document;
        // An unknown attribute such as colour is rejected, and the error names the keyword
        // api:info.
        MapException e = assertThrows(MapException.class, () -> new ScriptInfoElement(bad));
        assertEquals("api:info", e.getKeyword());
        // An element name starting with a digit is rejected.
        assertThrows(MapException.class, () -> new ScriptInfoElement(element("1info")));
    }
}
