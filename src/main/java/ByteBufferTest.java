/*
 * Writes a string's bytes and one trailing byte 13 into an exactly sized buffer, then prints it.
 */
import java.nio.ByteBuffer;

public class ByteBufferTest {
	public static void main(String args[]) {
		String test = "ABCD00001";
		ByteBuffer bb = ByteBuffer.allocate(test.getBytes().length+1);
		bb.put(test.getBytes());
		bb.put(new byte[]{13});
		// Prints 10, the nine ASCII bytes plus the trailing one.
		System.out.println(bb.array().length);
		System.out.println("["+new String(bb.array())+"]");
		
	}
}
