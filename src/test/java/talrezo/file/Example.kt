/*
 * Runs each File operation in a working folder and prints the results: key-value calls on a
 * properties file, writing, appending and reading a text file, and writing and reading a
 * serialized list. At the end it deletes the folder.
 */
package talrezo.file

/**
 * 示例：在参数给出的目录里走一遍 File 的每项操作，并打印结果
 * @param args Array<String> 第一个参数是工作目录
 */
fun main(args: Array<String>) {
    // With no argument, the relative name resolves against the process's current working
    // directory.
    val dir = java.io.File(args.firstOrNull() ?: "talrezo-demo")
    val config = java.io.File(dir, "app.properties")
    File.write(config, "name", "demo")
    File.write(config, "size", 3)
    println("read name: " + File.read(config, "name", "none"))
    println("read missing: " + File.read(config, "missing", "none"))
    println("keySet: " + File.keySet(config))
    println("remove size: " + File.remove(config, "size"))

    val text = java.io.File(dir, "notes.txt")
    File.write(text, "first line\n")
    File.add(text, "second line")
    println("read: " + File.read(text))
    println("readLines: " + File.readLines(text))

    val data = java.io.File(dir, "list.obj")
    File.writeObject(data, arrayListOf("a", "b", "c"))
    println("readObject: " + File.readObject(data))

    // This runs last because it removes the folder with all three files made above.
    println("delete: " + File.delete(dir))
}
