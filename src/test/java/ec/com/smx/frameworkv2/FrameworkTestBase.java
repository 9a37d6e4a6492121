package ec.com.smx.frameworkv2;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import ec.com.smx.frameworkv2.example.Example;

/**
 * Base of the job tests: the library's own application context on the PostgreSQL database of
 * frameworkv2-db.properties, with the shipped schema loaded afresh before each test class.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "classpath:" + Example.CONTEXT)
public abstract class FrameworkTestBase {

	@BeforeClass
	public static void freshSchema() throws Exception {
		Example.loadSchema();
	}
}
