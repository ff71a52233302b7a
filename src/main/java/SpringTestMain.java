/*
 * Starts a Spring application context from an XML file at a fixed absolute Windows path, loading
 * its bean definitions.
 */
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class SpringTestMain {
/**
 * 메인함수.
 * @param args [] 
 */
public static void main(String args[]) {

		new FileSystemXmlApplicationContext("C:\\github\\sample-user\\mci-commons2\\src\\test\\java\\springsupport\\proxy.xml");
	}
}
