/*
 * Reads, writes and deletes files in a given directory, either as raw bytes or as text produced by
 * the security version service with a caller-supplied key. The encrypted pair, the three-argument
 * readFile and deleteFile join filePath and filename by plain concatenation, so filePath must end
 * with a separator. saveFile joins them with File(parent, child) instead. Each read returns an
 * empty byte array when the file is missing.
 */
package com.brarator.asp.cherry.api.outer

import android.content.Context
import android.util.Log
import app.config.Logger
import com.brarator.asp.cherry.core.service.ServicesFactory
import java.io.File

/**
 * 文件系统工具类
 */
class CRFileUtil {

    /**
     * 加密存储文件
     */
    fun saveEncryptedFile(context: Context,filename: String, filePath: String, data: ByteArray, key: String): Boolean {
        // Missing parent directories are created first, so createNewFile below can succeed on a
        // fresh path.
        val fileDir = File(filePath)
        if(!fileDir.exists()){
            fileDir.mkdirs()
        }
        val file = File("$filePath$filename")
        if(!file.exists()){
            file.createNewFile()
        }
        // The bytes pass through the default charset and go to computeVersion with the key.
        // readEncryptedFile reads the stored text back through getVersionBytesWithKey.
        val dataStr = String(  data )
        val encDataStr = ServicesFactory.locator.getSecurityVersionService()
            .computeVersion(key, dataStr.toByteArray())
        file.writeText(encDataStr)
        return true
    }

    /**
     * 存储文件
     */
    fun saveFile(context:Context,filename: String, filePath: String, data: ByteArray): Boolean {

        if(!File(filePath).exists()){
            File(filePath).mkdirs()
        }
        val file = File(filePath, filename)
        // Any existing file is deleted first, so the new bytes replace its content entirely.
        if(file.exists()){
            file.delete()
        }
        if (file.createNewFile()){
            file.writeBytes(data)
            val dataStr = "" + file.absolutePath;
            if (Logger.debugEnabled)
                Log.d("saveNewFile==", "$dataStr")
            Logger.traceLogger?.debug("saveNewFile==", "$dataStr")
        }
        return true
    }

    /**
     * 读加密存储文件
     */
    fun readEncryptedFile(context: Context,filename: String, filePath:String,key: String): ByteArray {
        val file = File("$filePath$filename")
        if (!file.exists()) {
            return "".toByteArray()
        }

        val encDataStr = file.readText()
        val dataStr = ServicesFactory.locator.getSecurityVersionService()
            .getVersionBytesWithKey(key, encDataStr)
        return dataStr
    }

    /**
     * 读文件
     */
    fun readFile(context: Context,filePath:String): ByteArray {
        val file = File(filePath)
        if (!file.exists()) {
            return "".toByteArray()
        }

        // 读文件
        val encDataStr = file.readBytes()

        return encDataStr
    }

    /**
     * 读文件
     */
    fun readFile(context: Context,filename: String, filePath:String): ByteArray {
        val file = File("$filePath$filename")
        if (!file.exists()) {
            return "".toByteArray()
        }
        // 读文件
        val encDataStr = file.readBytes()

        return encDataStr
    }

    /**
     * 删除文件
     */
    fun deleteFile(context: Context,filename: String, filePath:String):Boolean{
        // A missing file counts as already deleted and yields true; otherwise the result of
        // File.delete() is returned.
        val file = File("$filePath$filename")
        if(!file.exists())
            return  true
        else
            return file.delete()
    }

}
