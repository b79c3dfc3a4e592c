// Stand-in for the NIST daytime service (time-a.nist.gov port 13) that time.AtomicTimeProvider.getAtomicTime()
// reads as http://time-a.nist.gov:13: answers each HTTP request on port 13 with one line in the NIST daytime
// format, "MJD YY-MM-DD HH:MM:SS TT L H msADV UTC(NIST) *", made from this machine's clock in UTC.
// Run: java stubs/DaytimeServer.java
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class DaytimeServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(13), 0);
		server.createContext("/", exchange -> {
			ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
			long mjd = now.toLocalDate().toEpochDay() + 40587;
			String line = "\n" + mjd + " " + now.format(DateTimeFormatter.ofPattern("yy-MM-dd HH:mm:ss"))
					+ " 00 0 0 0.0 UTC(NIST) *\n";
			byte[] body = line.getBytes("US-ASCII");
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
	}
}
