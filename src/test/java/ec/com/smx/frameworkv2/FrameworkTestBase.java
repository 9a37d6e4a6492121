package ec.com.smx.frameworkv2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import ec.com.smx.frameworkv2.example.Example;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.service.IMultiCompanyService;
import ec.com.smx.frameworkv2.service.ISecurityService;

/**
 * Base of the job tests: the library's own application context on the PostgreSQL database of
 * frameworkv2-db.properties, with the shipped schema loaded afresh before each test class.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "classpath:" + Example.CONTEXT)
public abstract class FrameworkTestBase {

	/** Plain JDBC on the context's database, for seeding and checking rows. */
	protected JdbcTemplate jdbc;

	@BeforeClass
	public static void freshSchema() throws Exception {
		Example.loadSchema();
	}

	@Autowired
	public void setDataSource(DataSource dataSource) {
		jdbc = new JdbcTemplate(dataSource);
	}

	/** A user of that name, complete name and password, registered by ADMIN. */
	protected static UserDto createUser(ISecurityService service, String name, String completeName, String password) {
		UserDto user = new UserDto();
		user.setUserName(name);
		user.setUserCompleteName(completeName);
		user.setUserPassword(password);
		user.setRegisterUserId("ADMIN");
		return service.createUser(user, null, null);
	}

	protected static CompanyDto company(IMultiCompanyService service, int id, String name) {
		CompanyDto c = new CompanyDto();
		c.setCompanyId(id);
		c.setCompanyName(name);
		service.createCompany(c);
		return c;
	}

	protected static SystemDto system(IMultiCompanyService service, String id, String name) {
		return system(service, id, name, "style");
	}

	/** An active system with its localhost URL and that style name. */
	protected static SystemDto system(IMultiCompanyService service, String id, String name, String styleName) {
		SystemDto s = new SystemDto();
		s.setSystemId(id);
		s.setSystemName(name);
		s.setSystemStatus(Boolean.TRUE);
		s.setSystemTarget("http://localhost/" + id);
		s.setSystemStyleName(styleName);
		service.createSystem(s);
		return s;
	}

	/** That property of each item, in order. */
	protected static <T> List<String> names(Iterable<T> items, Function<T, String> property) {
		List<String> names = new ArrayList<String>();
		for (T item : items) {
			names.add(property.apply(item));
		}
		return names;
	}

	/** Deletes every row of those tables. */
	protected void emptyTables(String... tables) {
		for (String table : tables) {
			jdbc.update("delete from " + table);
		}
	}
}
