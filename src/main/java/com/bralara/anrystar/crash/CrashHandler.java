/*
 * Catches exceptions that no thread handled, writes a crash log to a timestamped file, deletes
 * logs older than seven days, then kills the process after a three-second pause. The log holds the
 * app version, the Build fields and the full stack trace. The single shared instance must get init
 * before any crash. init stores the Context, fixes the log directory and installs this handler as
 * the default, keeping the previous one. uncaughtException calls handleException, which starts a
 * helper thread, collects device info into a shared map, saves the log and cleans old files, in
 * that order.
 */
package com.bralara.anrystar.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 实现UncaughtExceptionHandler接口,处理应用程序异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 异常处理实例
    private static CrashHandler instance = new CrashHandler();

    // 默认异常处理
    private Thread.UncaughtExceptionHandler defaultHandler;

    Context context;

    // 手机配置信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    /**
     * Names log files and parses them back in isExpired, so both sides must use this one pattern.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private String logDir = "";

    private CrashHandler() {
    }

    // 单例模式，返回实例
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化,设置处理器异常
     */
    public void init(Context ctx) {
        this.context = ctx;
        // Runs after context is set because the internal-storage branch of getLogDir reads it.
        logDir = getLogDir();
        // 获取默认异常处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置本异常处理器为默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and then the previous handler
        // takes it if one exists. In every other case, including a null throwable with no previous
        // handler, the process is killed.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果自定义的没有处理则让故障走默认捕获处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // The pause gives the log write and the thread started in handleException time to run
            // before the process ends.
            try {
                // 睡眠3s
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CatchExceptionHandler", "error : ", e);
            }
            // 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 处理异常方法
     * 
     * @return true:如果处理了该异常信息;否则返回false
     */
    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        } else {
            // Started before device info and the log file are gathered, so it runs alongside them.
            new CrashReportThread(this).start();
            collectDeviceInfo(context);
            // 保存日志文件
            saveCrashLog(ex);
            // 只保留七天的日志
            cleanOldLogs();
        }

        return true;
    }

    /**
     * 保存手机的相关信息
     */
    public void collectDeviceInfo(Context context) {
        // A missing package is swallowed, which leaves the version keys out of the log.
        try {
            // 得到PackageManager的实例
            PackageManager pm = context.getPackageManager();
            // 得到PackageInfo的实例
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                // 保存应用版本名
                deviceInfo.put("versionName", versionName);
                // 保存应用版本号
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // 使用反射来获取设备信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                // Build fields are static, so get(null) works on them; a field that is null or
                // can't be read throws and is skipped by the empty catch.
                field.setAccessible(true);
                String fieldName = field.getName();
                String fieldValue = field.get(null).toString();
                deviceInfo.put(fieldName, fieldValue);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 保存CrashLog到文件,返回文件名称
     */
    private String saveCrashLog(Throwable ex) {
        // 配置文件头
        StringBuffer log = new StringBuffer();

        // Header lines take the form key=value in HashMap iteration order, not sorted.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            log.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        // 循环遍历获取异常信息
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = writer.toString();
        log.append(result);

        try {
            // The file name is the dateFormat output plus .log, which getLogTimestamp and
            // isExpired later turn back into a Date.
            String time = dateFormat.format(new Date());
            String fileName = time + ".log";
            // 如果路径不存在，创建路径
            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(logDir + fileName);
            // The whole log also goes to logcat under the tag anrystar before the file is written.
            Log.e("anrystar", log.toString());
            fos.write(log.toString().getBytes());
            fos.close();
            return fileName;
        } catch (Exception e) {
            Log.e("CatchExceptionHandler", "an error occured while writing file...", e);
        }
        // Null means the file could not be written; handleException ignores the returned name.
        return null;
    }

    /**
     * 清理之前的无用的log文件
     */
    private void cleanOldLogs() {
        // 指定路径
        File dir = new File(logDir);
        // Runs after saveCrashLog, so the new log is checked too, but it is never older than the
        // cutoff.
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                String name = getLogTimestamp(file.getName());
                if (isExpired(name)) {
                    file.delete();
                }
            }
        }
    }

    private String getLogTimestamp(String name) {
        // Keeps the text before the first dot, that is, the timestamp part of a name like
        // timestamp.log.
        return name.substring(0, name.indexOf("."));
    }

    /**
     * A file is expired when its timestamp is strictly earlier than now minus seven days; a name
     * that does not parse is logged and the file is kept.
     */
    private boolean isExpired(String name) {
        // 7表示过期7天，表示7天前生成的日志都是过期的
        int EXPIRED_DATE_NUM = 7;
        // 获取当前日期
        Calendar cal = Calendar.getInstance();
        // 把当前日期时间减去EXPIRED_DATE_NUM天
        cal.add(Calendar.DATE, -EXPIRED_DATE_NUM);
        Date expiredDate = cal.getTime();
        try {
            // 把文件名解析成年月日
            Date fileDate = dateFormat.parse(name);
            // 然后和效期日期相比
            if (fileDate.before(expiredDate)) {
                // 小于
                return true;
            }
        } catch (ParseException e) {
            Log.e("CatchExceptionHandler", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Uses AnryStar_LOG on external storage when it is mounted and writable, and the app's
     * internal files folder when it is not mounted. When it is mounted but not writable the result
     * stays empty. Both paths end in a slash because saveCrashLog joins the directory and file
     * name directly.
     */
    private String getLogDir() {
        String dir = "";
        // SD卡可用的情况
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 判断是否可写
            if (Environment.getExternalStorageDirectory().canWrite()) {
                dir = Environment.getExternalStorageDirectory().getPath() + File.separator+"AnryStar_LOG/";
            }
        } else {
            dir = context.getFilesDir().getAbsolutePath()+File.separator + "AnryStar_LOG/";
        }
        return dir;
    }

}
