package policy;

public class ByteToHexa {

	private static final char[] HEXA = "0123456789ABCDEF".toCharArray();

	/**
	 * Encode les octets en hexadecimal, deux chiffres par octet
	 */
	public static String encode(byte[] bytes) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			result.append(HEXA[(bytes[i] >> 4) & 0x0F]);
			result.append(HEXA[bytes[i] & 0x0F]);
		}
		return result.toString();
	}
}
