// Stand-in for the app's server, for runs and tests here.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * One request as the routes read it: method, path, query, headers (names in lower case) and the
 * body, read whole before routing so a kept-alive connection stays in step. A JSON body, a form
 * body and a multipart body (text parts and files) are all offered.
 */
final class Request {

    final String method;
    final String path;
    final Map<String, String> headers;
    final Map<String, List<String>> query;
    final String contentType;
    final String body;
    /** Form fields (x-www-form-urlencoded) or the text parts of a multipart body. */
    final Map<String, String> form;
    /** Files of a multipart body, by part name. */
    final Map<String, byte[]> files;
    /** Original file names of a multipart body, by part name. */
    final Map<String, String> fileNames;

    private JsonObject json;

    private Request(String method, String path, Map<String, String> headers, Map<String, List<String>> query,
                    String contentType, String body, Map<String, String> form, Map<String, byte[]> files,
                    Map<String, String> fileNames) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.query = query;
        this.contentType = contentType;
        this.body = body;
        this.form = form;
        this.files = files;
        this.fileNames = fileNames;
    }

    static Request read(NanoHTTPD.IHTTPSession session) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, String> header : session.getHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue());
        }
        String contentType = headers.getOrDefault("content-type", "");
        String lowerType = contentType.toLowerCase(Locale.ROOT);
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> fileNames = new LinkedHashMap<>();
        String body = "";
        if (lowerType.startsWith("multipart/form-data") && session.getMethod() == NanoHTTPD.Method.POST) {
            Map<String, String> tempFiles = new HashMap<>();
            try {
                session.parseBody(tempFiles);
            } catch (NanoHTTPD.ResponseException e) {
                throw new IOException(e.getMessage(), e);
            }
            for (Map.Entry<String, List<String>> part : session.getParameters().entrySet()) {
                String name = part.getKey();
                if (tempFiles.containsKey(name)) {
                    files.put(name, Files.readAllBytes(Paths.get(tempFiles.get(name))));
                    fileNames.put(name, part.getValue().isEmpty() ? name : part.getValue().get(0));
                } else if (!part.getValue().isEmpty()) {
                    form.put(name, part.getValue().get(0));
                }
            }
        } else {
            body = new String(readBody(session, headers), StandardCharsets.UTF_8);
            if (lowerType.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(firstValues(decodeQuery(body)));
            }
        }
        String query = session.getQueryParameterString();
        return new Request(session.getMethod().name(), session.getUri(), headers,
                decodeQuery(query == null ? "" : query), contentType, body, form, files, fileNames);
    }

    private static byte[] readBody(NanoHTTPD.IHTTPSession session, Map<String, String> headers) throws IOException {
        if (headers.getOrDefault("transfer-encoding", "").toLowerCase(Locale.ROOT).contains("chunked")) {
            return readChunked(session.getInputStream());
        }
        String length = headers.get("content-length");
        if (length == null) {
            return new byte[0];
        }
        long remaining;
        try {
            remaining = Long.parseLong(length.trim());
        } catch (NumberFormatException e) {
            return new byte[0];
        }
        InputStream in = session.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (remaining > 0) {
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
            if (read < 0) {
                break;
            }
            out.write(buffer, 0, read);
            remaining -= read;
        }
        return out.toByteArray();
    }

    /** A body sent in chunks (no Content-Length): each chunk is its hex size, CRLF, the bytes, CRLF. */
    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            String sizeLine = readLine(in);
            int semicolon = sizeLine.indexOf(';');
            int size;
            try {
                size = Integer.parseInt((semicolon < 0 ? sizeLine : sizeLine.substring(0, semicolon)).trim(), 16);
            } catch (NumberFormatException e) {
                throw new IOException("Bad chunk size: " + sizeLine);
            }
            if (size == 0) {
                // Trailer lines up to the empty line.
                while (!readLine(in).isEmpty()) {
                    // skipped
                }
                return out.toByteArray();
            }
            byte[] chunk = new byte[size];
            int read = 0;
            while (read < size) {
                int n = in.read(chunk, read, size - read);
                if (n < 0) {
                    throw new IOException("Body ended inside a chunk");
                }
                read += n;
            }
            out.write(chunk);
            readLine(in);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    static Map<String, List<String>> decodeQuery(String text) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            values.computeIfAbsent(name, key -> new java.util.ArrayList<>()).add(value);
        }
        return values;
    }

    private static Map<String, String> firstValues(Map<String, List<String>> values) {
        Map<String, String> first = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            first.put(entry.getKey(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
        }
        return first;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** The first value of a query parameter, or null. */
    String param(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> params(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.emptyList() : values;
    }

    String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The body as a JSON object ({} when empty); a body that is not a JSON object is refused. */
    JsonObject json() {
        if (json == null) {
            if (body.trim().isEmpty()) {
                json = new JsonObject();
            } else {
                try {
                    JsonElement parsed = JsonParser.parseString(body);
                    if (!parsed.isJsonObject()) {
                        throw Reply.badRequest("The request body must be a JSON object.");
                    }
                    json = parsed.getAsJsonObject();
                } catch (JsonSyntaxException e) {
                    throw Reply.badRequest("The request body is not valid JSON.");
                }
            }
        }
        return json;
    }

    /** Where this server is reached from the caller's side ("http://host:port"), for the URLs it hands out. */
    String origin() {
        String host = header("host");
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1" : host);
    }
}
