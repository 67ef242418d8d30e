/*
 * Checks that the JLSC text writer and reader undo each other, and that JLSConfiguration keeps a
 * tree in a file. sample builds one compound that covers escaped strings, every numeric width, NaN
 * and infinities, null, a key with separators, bytes, nested arrays and compounds, and pair
 * comments and properties. The first test writes that tree, reads it back and writes it again, and
 * demands an equal tree and identical text. The second test reads hand-written text, and the third
 * sends the tree through a file in plain and in compressed form.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.io;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSConfiguration;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCPairComment;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCValueProperty;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCPair;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.string.PlasmaStringUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JLSCTextTest {

    /**
     * Each call builds new objects, so a test may change the tree it gets without affecting any
     * other test.
     */
    static JLSCCompound sample() {
        JLSCCompound root = new JLSCCompound();
        root.put("title", "say \"hi\",\nthen: go");
        root.put("count", 3);
        // 5000000000 is above the int maximum of 2147483647, so this value is held as a long.
        root.put("big", 5000000000L);
        root.put("ratio", -0.25);
        root.put("limits", JLSCArray.of(Double.NaN, Double.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY));
        root.put("small", (short) 7);
        root.put("on", true);
        root.put("none", null);
        root.put("key: with, specials", "k");
        root.put("salt", new byte[]{0, 1, -1});
        JLSCCompound nested = new JLSCCompound();
        nested.put("deeper", JLSCArray.of(1, "two", new JLSCCompound(), JLSCArray.of(2.5f)));
        JLSCPair pair = new JLSCPair("nested", JLSCValue.of(nested));
        pair.getComments().add(new JLSCPairComment("the nested part"));
        pair.getComments().add(new JLSCPairComment(" indented # comment"));
        pair.getProperties().add(new JLSCValueProperty("since", "1.2"));
        root.put(pair);
        JLSCArray array = JLSCArray.of("x", 4);
        array.addProperties(1, "secret");
        root.put("array", array);
        root.get("count").get().getProperties().add(new JLSCValueProperty("flag"));
        return root;
    }

    @Test
    void writtenTextReadsBackEqual() throws JLSCException {
        JLSCCompound root = sample();
        String text = JLSCWriter.write(root);
        JLSCCompound read = JLSCReader.read(text);
        assertEquals(root, read, text);
        // Writing the read tree must give the same text character for character, so equal trees
        // must always be written in the same order and format.
        assertEquals(text, JLSCWriter.write(read));
        assertEquals(List.of(new JLSCValueProperty("flag")), read.get("count").get().getProperties());
        // Equality alone is not the whole check: 3 must come back as Integer and (short) 7 as
        // Short, not in some wider type.
        assertEquals(Integer.class, read.get("count").get().getType());
        assertEquals(Short.class, read.get("small").get().getType());
        assertEquals(Float.class, read.getAsArray("limits").get().get(2).get().getType());
        assertArrayEquals(new byte[]{0, 1, -1}, read.getValueAs("salt", byte[].class).get());
        assertEquals("1.2", read.get("nested").get().getProperties().get(0).getArg().get());

        JLSCArray array = root.getAsArray("array").get();
        // The array's own text goes through PlasmaStringUtil.shave before readArray takes it, and
        // the two arrays are compared by their element streams.
        String written = JLSCWriter.writeArray(array, JLSCStyle.DEFAULT, JLSCSyntax.DEFAULT);
        assertEquals(array.stream().toList(), JLSCReader.readArray(PlasmaStringUtil.shave(written)).stream().toList());
    }

    @Test
    void handWrittenTextReadsPlainValues() throws JLSCException {
        // A '#' line becomes the first pair's comment, a comma may separate two pairs on one line,
        // and the indented braced line is still read as a top-level key, because sub is fetched
        // from read itself.
        JLSCCompound read = JLSCReader.read("# spec\nname: \"demo\", port: 8080\nratio: 1.5\nauthors: [\"a\", \"b\"]\n  sub: { on: false }\n");
        assertEquals("demo", read.getAsString("name").get());
        assertEquals(8080, read.getValueAs("port", Integer.class).get());
        assertEquals(1.5, read.getValueAs("ratio", Double.class).get());
        assertEquals("b", read.getAsArray("authors").get().getAsString(1).get());
        assertFalse(read.getAsCompound("sub").get().getAsBoolean("on").get());
        assertEquals("spec", read.iterator().next().getComments().get(0).getComment());

        // A line that has no colon, and a key with nothing after its colon, are both rejected with
        // JLSCException.
        assertThrows(JLSCException.class, () -> JLSCReader.read("name: \"x\"\nbroken"));
        assertThrows(JLSCException.class, () -> JLSCReader.read("empty:\nnext: 1"));
    }

    @Test
    void configurationWritesLoadsChangesAndCompresses(@TempDir File dir) throws Exception {
        File file = new File(dir, "config.jlsc");
        JLSConfiguration configuration = new JLSConfiguration(file);
        configuration.put("name", "plasma");
        // The whole sample tree is nested one level down, under "tree".
        configuration.getRoot().put("tree", sample());
        configuration.write();

        JLSConfiguration loaded = JLSConfiguration.load(file);
        assertEquals(configuration.getRoot(), loaded.getRoot());
        loaded.put("name", "changed");
        loaded.getAsCompound("tree").get().put("count", 4);
        loaded.writeCompressed();
        // The compressed file must not contain "changed" as plain text, which shows that
        // writeCompressed does not write the readable form.
        assertFalse(new String(Files.readAllBytes(file.toPath())).contains("changed"));

        // A compressed file is read with loadCompressed, and the result must equal the changed
        // tree, including the new count of 4.
        JLSConfiguration unpacked = JLSConfiguration.loadCompressed(file);
        assertEquals(loaded.getRoot(), unpacked.getRoot());
        assertEquals("changed", unpacked.getAsString("name").get());
        assertEquals(4, unpacked.getAsCompound("tree").get().getAsNumber("count").get());
        // Loading a file that does not exist gives an empty root and not an exception.
        assertTrue(JLSConfiguration.load(new File(dir, "missing.jlsc")).getRoot().size() == 0);
    }

}
