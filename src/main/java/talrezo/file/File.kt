package talrezo.file

import java.io.BufferedWriter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Properties

/**
 * File操作工具类
 */
object File {

    /**
     * 创建空目录和空文件
     * @param file File
     */
    fun createFiles(file: java.io.File) {
        if (!file.exists()) {
            // parentFile is null for a bare relative name such as "a.txt": there is no folder to make.
            file.parentFile?.mkdirs()
            file.createNewFile()
        }
    }

    //// Properties操作  ////////////////////////////////////////////////////////////////
    /**
     * 获得全部key集合
     * @param filePath String
     * @return Set<Any>
     */
    fun keySet(filePath: String): Set<Any> {
        return keySet(java.io.File(filePath))
    }

    /**
     * 获得全部key集合
     * @param file File
     * @return Set<Any>
     */
    fun keySet(file: java.io.File): Set<Any> {
        if (file.exists()) {
            val properties = Properties()
            FileInputStream(file).use { properties.load(it) }
            return properties.keys
        }
        // A missing file gives an empty set and does not create the file.
        return setOf<Any>()
    }

    /**
     * 从Properties文件中删除key和value
     * @param filePath String
     * @param key String
     */
    fun remove(filePath: String, key: String): Boolean {
        return remove(java.io.File(filePath), key)
    }

    /**
     * 从Properties文件中删除key和value
     * @param file File
     * @param key String
     */
    fun remove(file: java.io.File, key: String): Boolean {
        if (file.exists()) {
            val properties = Properties()

            FileInputStream(file).use { properties.load(it) }

            //不存在key返回false
            if (!properties.containsKey(key))
                // Returns before store, so the file is left untouched when the key is absent.
                return false

            properties.remove(key)

            FileOutputStream(file).use { properties.store(it, null) }

            return true
        }
        return false
    }

    /**
     * 获得配置文件值
     * @param filePath String
     * @param key String
     * @param defaultValue Any?
     */
    fun read(filePath: String, key: String, defaultValue: Any?): String {
        return read(java.io.File(filePath), key, defaultValue)
    }

    /**
     * 获得配置文件值
     * @param file File
     * @param key String
     * @param defaultValue Any?
     */
    fun read(file: java.io.File, key: String, defaultValue: Any?): String {
        if (!file.exists())
            // A missing file counts as an empty config, so every key returns the default and no
            // file is created.
            return defaultValue.toString()
        val properties = Properties()
        FileInputStream(file).use { properties.load(it) }
        // A missing key falls back to the default's string form. A null default becomes the text
        // "null", not a null result.
        return properties.getProperty(key, defaultValue.toString())
    }

    /**
     * 写入配置
     * @param filePath String
     * @param key String
     * @param value Any?
     */
    fun write(filePath: String, key: String, value: Any?) {
        write(java.io.File(filePath), key, value)
    }

    /**
     * 写入配置
     * @param file File
     * @param key String
     * @param value Any?
     */
    fun write(file: java.io.File, key: String, value: Any?) {
        createFiles(file)

        val properties = Properties()
        // The existing entries are loaded first because store rewrites the whole file; without
        // this, every other key would be lost.
        FileInputStream(file).use { properties.load(it) }//加载数据
        // A null value is stored as the text "null".
        properties.setProperty(key, value.toString())
        FileOutputStream(file).use { properties.store(it, null) }//保存数据
    }

    //// 文件操作  ////////////////////////////////////////////////////////////////

    /**
     * 按每一行读取
     * @param filePath String
     */
    fun readLines(filePath: String): List<String> {
        return readLines(java.io.File(filePath))
    }

    /**
     * 按每一行读取
     * @param file File
     */
    fun readLines(file: java.io.File): List<String> {
        // A line break is \r\n, \n or \r; a trailing line break yields a final empty element.
        return read(file).split(Regex("\r\n|[\r\n]"))
    }

    /**
     * 在文件末尾追加内容
     * @param filePath String
     * @param data String
     */
    fun add(filePath: String, data: String) {
        add(java.io.File(filePath), data)
    }

    /**
     * 在文件末尾追加内容
     * @param file File
     * @param data String
     */
    fun add(file: java.io.File, data: String) {
        // Appends by reading the whole file and rewriting it, so the cost grows with file size. A
        // missing file reads as "", so the result is just data.
        write(file, read(file) + data)
    }

    /**
     * 写入文件内容
     * @param filePath String
     * @param data String
     */
    fun write(filePath: String, data: String) {
        write(java.io.File(filePath), data)
    }

    /**
     * 写入文件内容
     * @param file File
     * @param data String
     */
    fun write(file: java.io.File, data: String) {
        createFiles(file)

        val bufferedWriter = BufferedWriter(FileWriter(file))
        bufferedWriter.write(data)
        bufferedWriter.close()
    }

    /**
     * 读取文件
     * @param filePath String
     * @return String
     */
    fun read(filePath: String): String {
        return read(java.io.File(filePath))
    }

    /**
     * 读取文件
     * @param file File
     * @return String
     */
    fun read(file: java.io.File): String {
        if (!file.exists())
            return ""
        // FileReader uses the platform default charset, so non-ASCII text may decode differently
        // across machines.
        val fileReader = FileReader(file)
        val chars = CharArray(1024)
        val stringBuffer = StringBuffer("")
        while (true) {
            val len = fileReader.read(chars)
            if (len == -1) {
                break
            }
            // Only the first len chars of the buffer are valid. The rest still holds data from the
            // previous read.
            stringBuffer.append(String(chars, 0, len))
        }
        fileReader.close()
        return stringBuffer.toString()
    }

    /**
     * 写入object
     * @param filePath String
     * @param obj any
     */
    fun writeObject(filePath: String, obj: Any) {
        writeObject(java.io.File(filePath), obj)
    }

    /**
     * 写入object
     * @param file File
     * @param obj any
     */
    fun writeObject(file: java.io.File, obj: Any) {
        val objectOutputStream = ObjectOutputStream(FileOutputStream(file))
        objectOutputStream.writeObject(obj)
        objectOutputStream.close()
    }

    /**
     * 读取object
     * @param filePath String
     * @return Any?
     */
    fun readObject(filePath: String): Any? {
        return readObject(java.io.File(filePath))
    }

    /**
     * 读取object
     * @param file File
     * @return Any?
     */
    fun readObject(file: java.io.File): Any? {
        // Throws if the file is missing; the caller must cast the result to the expected type.
        val objectInputStream = ObjectInputStream(FileInputStream(file))
        val any = objectInputStream.readObject()
        objectInputStream.close()
        return any
    }

    /**
     * 删除文件
     * @param filePath String
     * @return Boolean
     */
    fun delete(filePath: String): Boolean {
        return delete(java.io.File(filePath))
    }

    /**
     * 删除文件
     * @param file File
     * @return Boolean
     */
    fun delete(file: java.io.File): Boolean {
        if (file.isDirectory) {
            // listFiles returns null when the directory cannot be read, so this call throws in
            // that case.
            file.listFiles().forEach {
                if (it.isDirectory) {
                    delete(it)
                } else {
                    it.delete()
                }
            }
        }
        // Returns false if the directory still holds anything, because a failed child delete is
        // not checked; the children are deleted first since File.delete refuses non-empty
        // directories.
        return file.delete()
    }
}
