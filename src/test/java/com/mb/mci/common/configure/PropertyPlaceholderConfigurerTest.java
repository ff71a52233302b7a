/*
 * Checks the project's placeholder configurers by running each one inside a fresh Spring context
 * and reading back a String bean whose constructor argument holds placeholders. resolve registers
 * the configurer first, then the value bean. It refreshes the context, fetches the value and
 * closes the context. The tests cover three cases: a classpath location; a local file found under
 * localConfigPath and adaptorName, with an init method that adds path properties; and a relative
 * file name that is found on the class path.
 */
package com.mb.mci.common.configure;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericApplicationContext;

public class PropertyPlaceholderConfigurerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The value of a bean holding the placeholder, after the configurer ran in a context. */
	static String resolve(AbstractBeanDefinition configurer, String placeholder) {
		GenericApplicationContext ctx = new GenericApplicationContext();
		ctx.registerBeanDefinition("configurer", configurer);
		AbstractBeanDefinition value = BeanDefinitionBuilder.genericBeanDefinition(String.class).getBeanDefinition();
		value.getConstructorArgumentValues().addIndexedArgumentValue(0, placeholder, "java.lang.String");
		ctx.registerBeanDefinition("value", value);
		// refresh is where the configurer runs over the registered definitions, so the value bean
		// fetched after it already holds the replaced text.
		ctx.refresh();
		try {
			return ctx.getBean("value", String.class);
		} finally {
			// Closing in finally releases the context even when getBean fails.
			ctx.close();
		}
	}

	@Test
	public void mciRealModeReadsTheLocationThatExists() {
		assertEquals("hello", resolve(BeanDefinitionBuilder.genericBeanDefinition(PropertyPlaceholderConfigurer4MCI.class)
				.addPropertyValue("locations", "classpath:mci-test.properties").getBeanDefinition(), "${greeting}"));
	}

	@Test
	public void mciLocalModeReadsLocalConfigPathAdaptorNameFileName() throws Exception {
		// The folder name must equal the adaptorName set below, because the local file is looked
		// up under the root plus that name.
		File dir = tmp.newFolder("AD1");
		Files.write(new File(dir, "mci-local.properties").toPath(), "greeting=local\n".getBytes());
		// properties first, as setLocations looks at adaptorName; commonPropUse sets conf_path for LOCAL
		AbstractBeanDefinition configurer = BeanDefinitionBuilder.genericBeanDefinition(PropertyPlaceholderConfigurer4MCI.class)
				.addPropertyValue("localConfigPath", tmp.getRoot().getPath()).addPropertyValue("adaptorName", "AD1")
				.addPropertyValue("locations", "classpath:nowhere/mci-local.properties").setInitMethodName("commonPropUse")
				.getBeanDefinition();
		String sep = File.separator;
		// The expected value has three parts: the file's greeting, then conf_path as the temporary
		// root plus AD1 with a trailing separator, then data_path as the relative data plus a
		// separator.
		assertEquals("local|" + tmp.getRoot().getPath() + sep + "AD1" + sep + "|data" + sep,
				resolve(configurer, "${greeting}|${conf_path}|${data_path}"));
	}

	@Test
	public void ctmFallsBackToClassPathAndSetsHome() {
		// neither ./conf/... nor ../conf/... exists, so the file name is taken from the class path
		assertEquals("hello ./", resolve(BeanDefinitionBuilder.genericBeanDefinition(PropertyPlaceholderConfigurerCTM.class)
				.addPropertyValue("locationsStr", "conf/mci-test.properties").getBeanDefinition(), "${greeting} ${home}"));
	}
}
