package time;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

/**
 * Provide the current time from an atomic source
 * 
 * To get the current date/time : 
 *   AtomicTimeProvider.getAtomicDate();
 * 
 */
public final class AtomicTimeProvider {

    /** The time service address. */
    public final static String TIME_SERVER = "time-a.nist.gov";

    /** A list of US atomic time servers. */
    public final static String[][] nistTimeServers = {
        { " NIST, Gaithersburg, Maryland ", "time-a.nist.gov" },  // NIST, Gaithersburg, Maryland
        { " NIST, Gaithersburg, Maryland ", "time-b.nist.gov" },  // NIST, Gaithersburg, Maryland
        { " NIST, Boulder, Colorado", "time-a.timefreq.bldrdoc.gov" }, // NIST, Boulder, Colorado
        { " NIST, Boulder, Colorado", "time-b.timefreq.bldrdoc.gov" }  // NIST, Boulder, Colorado
    };

    /**
     * Access the NIST server to retrieve the current time.
     * 
     * @return The current date
     * @throws IOException
     * @deprecated use methode queryAtomicTime
     * @see #queryAtomicTime()
     */
    @Deprecated
    public final static GregorianCalendar getAtomicTime() throws IOException {
        BufferedReader in = null;

        try {
            String urlToConnect = "http://" + nistTimeServers[0][1] + ":" + "13";
            URL url = new URL(urlToConnect);
            URLConnection conn = url.openConnection();

            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String atomicTime;
            while ((atomicTime = in.readLine()).indexOf("*") <= -1)
                ;
            System.out.println("DEBUG : " + atomicTime);
            String[] fields = atomicTime.split(" ");
            GregorianCalendar calendar = new GregorianCalendar();
            String[] date = fields[1].split("-");
            calendar.set(Calendar.YEAR, 2000 + Integer.parseInt(date[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(date[1]) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date[2]));

            TimeZone tz = TimeZone.getDefault();
            int gmt = tz.getOffset(calendar.getTimeInMillis()) / (60 * 60 * 1000);
            System.out.println("DEBUG : " + gmt);

            String[] time1 = fields[2].split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time1[0]) + gmt);
            calendar.set(Calendar.MINUTE, Integer.parseInt(time1[1]));
            calendar.set(Calendar.SECOND, Integer.parseInt(time1[2]));

            return calendar;

        } catch (IOException e) {
            throw e;

        } finally {
            if (in != null)
                in.close();
        }
    }

    /**
     * Return the current Date from an atomic source
     * 
     * @return The date, null means an error occurs
     * @deprecated use methode queryAtomicTime
     * @see #queryAtomicTime()
     */
    @Deprecated
	public static Date getAtomicDate() {
        try {
            GregorianCalendar gc = getAtomicTime();
            return gc.getTime();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

	/**
	 * Return the current Date from an atomic source
	 *
	 * @return The date
	 * @throws Exception if the time server cannot be queried or does not answer within 10 seconds
	 */
	public static Date queryAtomicTime() throws Exception 
	{
        NTPUDPClient timeClient = new NTPUDPClient();
        timeClient.setDefaultTimeout(Duration.ofSeconds(10));
        InetAddress inetAddress = InetAddress.getByName(TIME_SERVER);
        TimeInfo timeInfo;
        try {
            timeInfo = timeClient.getTime(inetAddress);
        } finally {
            timeClient.close();
        }
        long transmitTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();   //server time
        Date time = new Date(transmitTime);
        System.out.println("Time from " + TIME_SERVER + ": " + time);
		return time;
	}

    /** Test the class. */
    public static void main(String[] args) throws IOException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        System.out.println("Atomic time : " + sdf.format(getAtomicTime().getTime()));
    }
}
