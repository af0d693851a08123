package host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the two web services the app calls, which cannot be had here: Baidu's telematics
 * weather API and the app's update server. It listens on loopback only, on any free port; the start
 * runner and the tests start it and point the app's settings at it:
 * anrystar.weather.base = baseUrl() and anrystar.update.url = baseUrl() + UPDATE_INFO_PATH.
 * <p>
 * GET /telematics/v3/weather?location=&lt;city, URL-encoded UTF-8&gt;&amp;output=json&amp;ak=&lt;ignored&gt;
 * answers {"status":"success","results":[{"currentCity":city,"weather_data":[{"date","weather",
 * "temperature"}...]}]} with one entry a day from the forecast file, dated from today: the first
 * "周一 03月17日 (实时：15℃)" (the reading is the day's high), the next ones "周二", "周三"...; a city the
 * file lacks gets the status "No result available".
 * The forecast file holds UTF-8 lines "city|weather|high|low" (degrees Celsius), a city's days in
 * order; the temperature is answered as "high ~ low℃".
 * <p>
 * GET /update/info answers {"version","description","apkurl"} for the version given, and apkurl,
 * GET /update/anrystar.apk, answers the given file's bytes. Without a version both answer 404.
 */
public class LocalServer {

    public static final String WEATHER_PATH = "/telematics/v3/weather";
    public static final String UPDATE_INFO_PATH = "/update/info";
    public static final String APK_PATH = "/update/anrystar.apk";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final HttpServer server;
    private final File forecastFile;
    private final String version;
    private final File apkFile;

    private LocalServer(File forecastFile, String version, File apkFile) throws IOException {
        this.forecastFile = forecastFile;
        this.version = version;
        this.apkFile = apkFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /** Starts a server for the forecast file and the update's version and APK file (either may be null). */
    public static LocalServer start(File forecastFile, String version, File apkFile) throws IOException {
        LocalServer local = new LocalServer(forecastFile, version, apkFile);
        local.server.start();
        return local;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json;charset=utf-8";
        if (WEATHER_PATH.equals(path)) {
            body = weather(param(exchange.getRequestURI().getRawQuery(), "location")).getBytes(UTF8);
        } else if (UPDATE_INFO_PATH.equals(path) && version != null) {
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("version", version);
            info.put("description", "新版本 V" + version + " 已发布，建议更新。");
            info.put("apkurl", baseUrl() + APK_PATH);
            body = new Gson().toJson(info).getBytes(UTF8);
        } else if (APK_PATH.equals(path) && version != null && apkFile != null) {
            body = Files.readAllBytes(apkFile.toPath());
            type = "application/vnd.android.package-archive";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private String weather(String city) throws IOException {
        List<Map<String, String>> days = new ArrayList<Map<String, String>>();
        Calendar day = Calendar.getInstance();
        if (city != null && forecastFile != null) {
            for (String line : Files.readAllLines(forecastFile.toPath(), UTF8)) {
                String[] f = line.split("\\|");
                if (f.length < 4 || !f[0].trim().equals(city)) {
                    continue;
                }
                String high = f[2].trim();
                String date = WEEKDAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
                if (days.isEmpty()) {
                    date += String.format(" %02d月%02d日 (实时：%s℃)", day.get(Calendar.MONTH) + 1,
                            day.get(Calendar.DAY_OF_MONTH), high);
                }
                Map<String, String> entry = new LinkedHashMap<String, String>();
                entry.put("date", date);
                entry.put("weather", f[1].trim());
                entry.put("temperature", high + " ~ " + f[3].trim() + "℃");
                days.add(entry);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        if (days.isEmpty()) {
            reply.put("status", "No result available");
        } else {
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put("currentCity", city);
            result.put("weather_data", days);
            List<Object> results = new ArrayList<Object>();
            results.add(result);
            reply.put("status", "success");
            reply.put("results", results);
        }
        return new Gson().toJson(reply);
    }

    private static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }
}
