package com.sybetra.android

import com.sybetra.android.util.Log

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * Each call starts its own "su" process and sends pm commands on its stdin, so every method needs
 * a rooted device and blocks until that shell exits.
 */
object RootInstaller
{
    // Returns true unless stderr holds "Failure" or an exception is thrown; an empty stderr counts
    // as success.
    fun install(apkPath: String): Boolean
    {
        var os: DataOutputStream? = null
        var br: BufferedReader? = null

        return try
        {
            val proc = Runtime.getRuntime().exec("su")
            os = DataOutputStream(proc.outputStream)

            // The path is single-quoted so the shell treats it as one literal argument
            val command = """
                pm install -r -d -g '${apkPath.replace("'", "'\\''")}'
            """.trimIndent()
            Log.d("UPDATER", command)
            os.write((command + "\n").toByteArray(charset("utf-8")))
            os.flush()
            // Without "exit" the su shell keeps waiting for input and waitFor never returns.
            os.writeBytes("exit\n")
            os.flush()

            // stderr is read only after the process ends, so output larger than the pipe buffer
            // could make the shell block on its write.
            proc.waitFor()
            br = BufferedReader(InputStreamReader(proc.errorStream))
            val sb = StringBuilder()
            do
            {
                val line = br.readLine()
                if (line == null)
                    break
                else
                    sb.append(line)
            } while (true)

            val errorOutput = sb.toString()
            Log.d("Installer", "install msg is $errorOutput")

            // Success depends on the text "Failure" in stderr, not on the exit code.
            !(errorOutput.contains("Failure"))

        } catch (ex: Exception)
        {
            Log.e("Installer", "error", ex)
            false
        } finally
        {
            closeStreams(os, br)
        }

    }

    fun setPermissions(): Boolean
    {
        var os: DataOutputStream? = null
        var br: BufferedReader? = null

        return try
        {
            val proc = Runtime.getRuntime().exec("su")
            os = DataOutputStream(proc.outputStream)

            // The commands are joined by semicolons on separate lines, so a failed grant does not
            // stop the ones after it.
            val command =
                """pm grant com.sybetra.android.newline android.permission.WRITE_EXTERNAL_STORAGE;
pm grant com.sybetra.android.newline android.permission.READ_EXTERNAL_STORAGE;
pm grant com.sybetra.android.newline android.permission.WRITE_SETTINGS
"""
            os.write(command.toByteArray(charset("utf-8")))
            os.flush()
            os.writeBytes("exit\n")
            os.flush()

            proc.waitFor()
            br = BufferedReader(InputStreamReader(proc.errorStream))
            val sb = StringBuilder()
            do
            {
                val line = br.readLine()
                if (line == null)
                    break
                else
                    sb.append(line)
            } while (true)

            val errorOutput = sb.toString()
            Log.d("Installer", "set permissions msg is $errorOutput")

            !(errorOutput.contains("Failure"))

        } catch (ex: Exception)
        {
            Log.e("Installer", "error", ex)
            false
        } finally
        {
            closeStreams(os, br)
        }
    }


    // Always returns false, even when pm succeeds, so callers cannot use the result. Both stderr
    // and stdout are only logged.
    fun disableVending(): Boolean
    {
        var br: BufferedReader? = null
        var os: DataOutputStream? = null

        try
        {
            val proc = Runtime.getRuntime().exec("su")
            os = DataOutputStream(proc.outputStream)

            val command = """pm disable com.android.vending
"""
            os.write(command.toByteArray(charset("utf-8")))
            os.flush()
            os.writeBytes("exit\n")
            os.flush()

            proc.waitFor()
            br = BufferedReader(InputStreamReader(proc.errorStream))
            val sb = StringBuilder()
            do
            {
                val line = br.readLine()
                if (line == null)
                    break
                else
                    sb.append(line)
            } while (true)

            val errorOutput = sb.toString()
            Log.i("Vending", "Error response $errorOutput")

            // br is reassigned here, so the stderr reader is closed first; the finally block closes
            // the stdout reader.
            br.close()
            br = BufferedReader(InputStreamReader(proc.inputStream))
            val outputBuilder = StringBuilder()
            do
            {
                val line = br.readLine()
                if (line == null)
                    break
                else
                    outputBuilder.append(line)
            } while (true)

            val output = outputBuilder.toString()
            Log.i("Vending", "Result response $output")
        } catch (ex: Exception)
        {
            ex.printStackTrace()
        } finally
        {
            try
            {
                if (os != null)
                    os.close()
                br?.close()
            } catch (ex: IOException)
            {
                ex.printStackTrace()
            }

        }

        return false
    }

    private fun closeStreams(os: DataOutputStream?, br: BufferedReader?)
    {
        try
        {
            os?.close()
            br?.close()
        } catch (ioEx: IOException)
        {
            Log.e("Installer", "io error", ioEx)
        }

    }
}
