/*
 * Tests the File helper inside JUnit 5 temporary folders. Each test builds paths under tempDir and
 * mixes the java.io.File and path-string overloads. It then asserts on return values or file
 * contents. The cases cover properties keys, whole-text and line reads, appending, serialized
 * objects, creating and deleting folders, and leaked file descriptors counted through
 * /proc/self/fd.
 */
package talrezo.file

import java.io.FileNotFoundException
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.io.TempDir

class FileTest {

    /**
     * JUnit injects a fresh directory for each test and deletes it afterwards, so tests share no
     * files.
     */
    @TempDir
    lateinit var tempDir: Path

    /**
     * This only resolves a path and creates nothing, so each test starts from a file that does not
     * exist.
     */
    private fun file(name: String) = tempDir.resolve(name).toFile()

    @Test
    fun createFilesMakesMissingFolders() {
        // Neither a nor b exists, so createFiles must make both folders before it makes the empty
        // file.
        val target = file("a/b/c.txt")
        File.createFiles(target)
        assertTrue(target.isFile)
        assertEquals(0, target.length())
    }

    @Test
    fun writeKeyKeepsOtherKeysAndReadsThemBack() {
        val config = file("conf/app.properties")
        // The two writes use different overloads on one file, and the second write must keep the
        // first key.
        File.write(config.path, "name", "demo")
        File.write(config, "size", 3)
        assertEquals("demo", File.read(config, "name", "none"))
        // The Int 3 was stored, but read returns the String "3".
        assertEquals("3", File.read(config.path, "size", "none"))
        assertEquals("none", File.read(config, "missing", "none"))
    }

    @Test
    fun keySetListsKeys() {
        val config = file("app.properties")
        File.write(config, "a", 1)
        File.write(config, "b", 2)
        assertEquals(setOf<Any>("a", "b"), File.keySet(config))
        assertEquals(setOf<Any>("a", "b"), File.keySet(config.path))
    }

    @Test
    fun removeDropsOneKey() {
        val config = file("app.properties")
        File.write(config, "a", 1)
        File.write(config, "b", 2)
        assertTrue(File.remove(config.path, "a"))
        assertEquals(setOf<Any>("b"), File.keySet(config))
        assertTrue(File.remove(config, "b"))
        assertEquals(emptySet(), File.keySet(config))
    }

    @Test
    fun missingFileOrKeyGivesDefaultsAndChangesNothing() {
        val missing = file("none/app.properties")
        assertEquals("fallback", File.read(missing, "k", "fallback"))
        // A null default comes back as the text "null", not as a null reference.
        assertEquals("null", File.read(missing.path, "k", null))
        assertEquals(emptySet(), File.keySet(missing))
        assertFalse(File.remove(missing, "k"))
        // None of the calls above may create the missing file or its folder.
        assertFalse(missing.exists())
        assertEquals("", File.read(missing))
        assertFailsWith<FileNotFoundException> { File.readObject(missing) }

        val config = file("app.properties")
        File.write(config, "a", 1)
        // The bytes are captured so the test can show that a failed remove leaves the file
        // unchanged instead of rewriting it.
        val before = config.readBytes().toList()
        assertFalse(File.remove(config, "absent"))
        assertEquals(before, config.readBytes().toList())
    }

    @Test
    fun writeTextAndReadItWhole() {
        val text = file("dir/notes.txt")
        File.write(text.path, "x".repeat(1500))
        assertEquals("x".repeat(1500), File.read(text))
        // The shorter text replaces the 1500 characters, so no leftover x may remain.
        File.write(text, "hello\nworld")
        assertEquals("hello\nworld", File.read(text.path))
        assertEquals("hello\nworld", File.read(text))
    }

    @Test
    fun addAppendsText() {
        val text = file("dir/notes.txt")
        // The file and its dir folder do not exist yet, so the first add must create both.
        File.add(text.path, "one")
        assertEquals("one", File.read(text))
        File.add(text, " two")
        assertEquals("one two", File.read(text))
    }

    @Test
    fun readLinesSplitsOnEveryLineBreak() {
        val text = file("lines.txt")
        // The breaks are \r\n, \n and a lone \r. The trailing \n adds a final empty item, which
        // makes five.
        File.write(text, "a\r\nb\nc\rd\n")
        assertEquals(listOf("a", "b", "c", "d", ""), File.readLines(text))
        // With no trailing break, nothing follows b.
        File.write(text, "a\r\nb")
        assertEquals(listOf("a", "b"), File.readLines(text.path))
    }

    @Test
    fun writeObjectReadsBack() {
        val data = file("list.obj")
        File.writeObject(data.path, arrayListOf("a", "b"))
        assertEquals(listOf("a", "b"), File.readObject(data))
        // Writing a map over the list checks that the file is replaced, not appended to.
        File.writeObject(data, mapOf("k" to 1))
        assertEquals(mapOf("k" to 1), File.readObject(data.path))
    }

    @Test
    fun propertiesAndObjectCallsCloseTheirFiles() {
        // On Linux each open descriptor of this process is listed here. On other systems
        // assumeTrue skips the test.
        val openFiles = java.io.File("/proc/self/fd")
        assumeTrue(openFiles.isDirectory)
        val config = file("app.properties")
        val data = file("list.obj")
        val before = openFiles.list()!!.size
        File.write(config, "a", 1)
        File.read(config, "a", "none")
        File.keySet(config)
        File.remove(config, "a")
        File.writeObject(data, "x")
        File.readObject(data)
        // An equal count means every call above closed the streams it opened.
        assertEquals(before, openFiles.list()!!.size)
    }

    @Test
    fun deleteRemovesFileAndFolderTree() {
        val dir = file("tree")
        File.write(java.io.File(dir, "a/b/c.txt"), "c")
        File.write(java.io.File(dir, "d.txt"), "d")
        assertTrue(File.delete(java.io.File(dir, "d.txt").path))
        // dir still holds a/b/c.txt, so delete must remove a non-empty tree.
        assertTrue(File.delete(dir))
        assertFalse(dir.exists())
    }

    @Test
    fun bareFileNameWritesInCurrentFolder() {
        // A bare name has a null parentFile, so the writes must cope with having no folder to
        // create.
        val config = java.io.File("talrezo-test-bare.properties")
        val text = java.io.File("talrezo-test-bare.txt")
        try {
            File.write(config.path, "k", "v")
            File.write(text.path, "text")
            assertEquals("v", File.read(config, "k", "none"))
            assertEquals("text", File.read(text))
        } finally {
            config.delete()
            text.delete()
        }
    }
}
