/*
 * Stand-in for the attendance ASMX web service (stubs/, see README): no such server can be had here.
 * It answers SOAP 1.1 POSTs to /android.asmx as an ASMX service does, each reply computed from its
 * own state: the seed file (stubs/server/seed.txt) plus what the app sends it. The devices it
 * connects to are plain stand-ins: the seed says for each machine whether its device answers.
 *
 * Start: java stubs/server/asmx/AsmxServer.java PORT [SEED FILE]   (listens on 127.0.0.1)
 */
package asmx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

public class AsmxServer {

    private final HttpServer server;
    /** Rows of the seed file by their first field (user, branch, machine, ...), then what the app adds: mark, tracking. */
    private final Map<String, List<String[]>> tables = new HashMap<>();

    private AsmxServer(int port, String seedFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] fields = line.split("\\|");
                table(fields[0]).add(Arrays.copyOfRange(fields, 1, fields.length));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android.asmx", this::handle);
        server.start();
    }

    public static AsmxServer start(int port, String seedFile) throws IOException {
        return new AsmxServer(port, seedFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AsmxServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/seed.txt");
        System.out.println("Attendance server stand-in on http://127.0.0.1:" + server.port() + "/android.asmx");
    }

    /** A table of the seed's kind, as the server holds it now. */
    public List<String[]> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = "";
        String body;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            Element call = firstElement(firstElement(envelope));
            method = call.getLocalName();
            Map<String, String> params = new HashMap<>();
            for (Element p = firstElement(call); p != null; p = nextElement(p)) {
                params.put(p.getLocalName(), p.getTextContent());
            }
            Object result = answer(method, params);
            StringBuilder xml = new StringBuilder();
            if (result instanceof List) {
                for (Object item : (List<?>) result) {
                    xml.append("<string>").append(escape(String.valueOf(item))).append("</string>");
                }
            } else {
                xml.append(escape(String.valueOf(result)));
            }
            body = "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + xml
                    + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(method + ": " + e.getMessage())
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** A List answers as <string> children (the app casts it to SoapObject), anything else as text. */
    private Object answer(String method, Map<String, String> p) {
        String loginName = p.get("loginname");
        boolean ours = loginName == null || loginName.equals(table("company").get(0)[0]);
        List<String[]> users = ours ? table("user") : Collections.emptyList();
        List<String[]> machines = ours ? table("machine") : Collections.emptyList();
        List<String> list = new ArrayList<>();
        switch (method) {
            case "Login":
            case "MarkGpsAttendance":
                String[] user = find(users, 0, p.get("username"));
                if (user == null || !user[1].equals(p.get("pwd"))) {
                    return List.of("Invalid login name, user name or password");
                }
                if (method.equals("Login")) {
                    // The account-expiry check of the admin board stays in force: the subscription is always expired.
                    return List.of(user[2], user[3], user[4], "1");
                }
                table("mark").add(new String[] {user[0], LocalDateTime.now().toString(), p.get("lan"), p.get("log"), p.get("Address")});
                return List.of("Attendance Marked");
            case "AttendanceCount":
                List<String[]> employees = employees(users);
                LocalTime shiftStart = LocalTime.parse(table("shift").get(0)[1]);
                int present = 0, late = 0;
                for (String[] employee : employees) {
                    LocalDateTime first = null;
                    for (String[] mark : marks(employee, LocalDate.now())) {
                        LocalDateTime time = LocalDateTime.parse(mark[1]);
                        first = first == null || time.isBefore(first) ? time : first;
                    }
                    present += first != null ? 1 : 0;
                    late += first != null && first.toLocalTime().isAfter(shiftStart) ? 1 : 0;
                }
                return List.of(present, employees.size() - present, employees.size(), late);
            case "GetNotification":
                List<String[]> held = table("notification");
                for (String[] note : new ArrayList<>(held)) {
                    if (ours && note[0].equals(p.get("Mobileno"))) {
                        list.add(note[1]);
                        held.remove(note);
                    }
                }
                list.add(0, String.valueOf(list.size()));
                return list;
            case "OfficeTimePolicyNameList":
                return rows("sharad", ours ? table("policy") : Collections.emptyList(), "OfficeTimePolicyName", "LateHour", "EarlyHour", "PresentDuration");
            case "Insert_OfficeTimePolicy":
                table("policy").add(new String[] {p.get("PolicyName"), p.get("LateArrival"), p.get("EarlyDept"), p.get("PresentHRs"),
                        p.get("MaxworkingHrs"), p.get("HalfDayhrs"), p.get("ShortDayHrs")});
                return List.of("Record Inserted");
            case "Select_All_Branch":
                for (String[] branch : ours ? table("branch") : Collections.<String[]>emptyList()) {
                    list.add(branch[0]);
                }
                list.add(0, String.valueOf(list.size()));
                return list;
            case "GetLastDeviceid":
                int last = 0;
                for (String[] machine : machines) {
                    last = Math.max(last, Integer.parseInt(machine[0]));
                }
                return String.valueOf(last + 1);
            case "AddDevice":
                // The app sends the serial number field as "ip" and the port as "srno". No device stand-in
                // answers for a machine the app adds: only the seed's machines have one.
                table("machine").add(new String[] {p.get("Deviceno"), p.get("machinetype"), p.get("ip"), p.get("branch"), p.get("srno"), "offline"});
                return "Machine Added";
            case "BranchList":
                return rows("row", machines, "MachineNo", "MachineType", "SerialNo");
            case "GetT52DeviceList":
                for (String[] machine : machines) {
                    if (machine[1].equals("T52")) {
                        list.add(machine[2]);
                    }
                }
                list.add(0, String.valueOf(list.size()));
                return list;
            case "connectT52":
            case "OpenDoorT52":
                String[] device = find(table("machine"), 2, p.containsKey("DeviceID") ? p.get("DeviceID") : p.get("srno"));
                if (device == null || !ours) {
                    return "Device Not Found";
                }
                if (!device[5].equals("online")) {
                    return "Device Not Connected";
                }
                return method.equals("connectT52") ? "Device Connected" : "Gate Opened";
            case "UpdateActiveGps":
                table("tracking").add(new String[] {p.get("empcode"), p.get("status"), LocalDateTime.now().toString()});
                return "Update Done";
            case "ShiftList":
                return rows("sharad", ours ? table("shift") : Collections.emptyList(), "ShiftCode", "StartTime", "EndTime");
            case "MonthlyReport":
            case "SalaryReport":
                return report(employees(users));
            default:
                throw new IllegalArgumentException("no such method");
        }
    }

    /** The month so far for each employee: days present, Sundays as weekly off, the rest absent; the salary paid for present and off days. */
    private String report(List<String[]> employees) {
        LocalDate today = LocalDate.now();
        int weeklyOff = 0;
        for (LocalDate day = today.withDayOfMonth(1); !day.isAfter(today); day = day.plusDays(1)) {
            weeklyOff += day.getDayOfWeek() == DayOfWeek.SUNDAY ? 1 : 0;
        }
        List<String[]> rows = new ArrayList<>();
        for (String[] employee : employees) {
            Set<LocalDate> days = new TreeSet<>();
            for (String[] mark : marks(employee, null)) {
                days.add(LocalDateTime.parse(mark[1]).toLocalDate());
            }
            int present = days.size();
            int workingDays = today.getDayOfMonth() - weeklyOff;
            long netSalary = Math.round(Double.parseDouble(employee[6]) * (present + weeklyOff) / today.lengthOfMonth());
            rows.add(new String[] {employee[5], employee[3], String.valueOf(present), String.valueOf(Math.max(0, workingDays - present)),
                    String.valueOf(weeklyOff), String.valueOf(workingDays), "0", String.valueOf(netSalary)});
        }
        return rows("sharad", rows, "EmpCode", "EmpName", "Present", "Absent", "LeaveWOHLD", "WorkingDays", "Leave", "NetSalary");
    }

    private List<String[]> employees(List<String[]> users) {
        List<String[]> employees = new ArrayList<>();
        for (String[] user : users) {
            if (user[2].equals("Emp")) {
                employees.add(user);
            }
        }
        return employees;
    }

    /** The employee's marks of the given day, or of this month where day is null. */
    private List<String[]> marks(String[] employee, LocalDate day) {
        List<String[]> marks = new ArrayList<>();
        for (String[] mark : table("mark")) {
            LocalDate date = LocalDateTime.parse(mark[1]).toLocalDate();
            boolean when = day != null ? date.equals(day) : date.withDayOfMonth(1).equals(LocalDate.now().withDayOfMonth(1));
            if (mark[0].equals(employee[0]) && when) {
                marks.add(mark);
            }
        }
        return marks;
    }

    private static String[] find(List<String[]> table, int column, String value) {
        for (String[] row : table) {
            if (row[column].equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** An XML string of rows, one element per row, each field under its name. */
    private static String rows(String rowName, List<String[]> table, String... names) {
        StringBuilder xml = new StringBuilder("<NewDataSet>");
        for (String[] row : table) {
            xml.append('<').append(rowName).append('>');
            for (int i = 0; i < names.length; i++) {
                xml.append('<').append(names[i]).append('>').append(escape(row[i])).append("</").append(names[i]).append('>');
            }
            xml.append("</").append(rowName).append('>');
        }
        return xml.append("</NewDataSet>").toString();
    }

    private static Element firstElement(Node parent) {
        Node child = parent.getFirstChild();
        while (child != null && !(child instanceof Element)) {
            child = child.getNextSibling();
        }
        return (Element) child;
    }

    private static Element nextElement(Node node) {
        Node next = node.getNextSibling();
        while (next != null && !(next instanceof Element)) {
            next = next.getNextSibling();
        }
        return (Element) next;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
