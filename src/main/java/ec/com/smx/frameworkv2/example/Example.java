/*
 * Prepares a database and then walks the library's multicompany and security services through one
 * full scenario. main first calls loadSchema, which reads the connection settings and runs the
 * shipped SQL script. It then opens the Spring context and takes both service beans from it. Next
 * it creates a company and a system, links them, creates a user, grants that user access to the
 * pair and logs in. Finally it prints the companies of the system and the systems of the user.
 * Once the context exists, it is closed in a finally block even if a service call throws.
 */
package ec.com.smx.frameworkv2.example;

import java.io.IOException;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.service.IMultiCompanyService;
import ec.com.smx.frameworkv2.service.ISecurityService;

/**
 * Loads the shipped schema into the database of frameworkv2-db.properties, starts the library's
 * application context and calls a few services on data that it makes.
 */
public final class Example {

	/**
	 * Classpath name of the Spring XML definition that main opens.
	 */
	public static final String CONTEXT = "frameworkv2-context.xml";

	private Example() {
	}

	/** Replaces the database's public schema by the shipped one. */
	public static void loadSchema() throws IOException {
		Properties settings = PropertiesLoaderUtils.loadProperties(new ClassPathResource("frameworkv2-db.properties"));
		// System properties are copied over the file's values, so a -Dframework.db.url given on
		// the command line wins over the file entry with the same key.
		settings.putAll(System.getProperties());
		DataSource dataSource = new DriverManagerDataSource(settings.getProperty("framework.db.url"),
				settings.getProperty("framework.db.user"), settings.getProperty("framework.db.password"));
		ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
		populator.addScript(new ClassPathResource("frameworkv2-schema.sql"));
		// Statements in frameworkv2-schema.sql are split at each @@, so the script has to use that
		// marker between statements.
		populator.setSeparator("@@");
		// A failing statement makes this call throw, so main stops before any context is created.
		DatabasePopulatorUtils.execute(populator, dataSource);
	}

	public static void main(String[] args) throws Exception {
		loadSchema();
		// The schema is loaded before the context opens, so the services below work on freshly
		// created tables.
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(CONTEXT);
		try {
			IMultiCompanyService multiCompanyService = context.getBean(IMultiCompanyService.class);
			ISecurityService securityService = context.getBean(ISecurityService.class);

			CompanyDto company = new CompanyDto();
			// Ids are fixed: company 1 and system EXA. The optional first argument names the
			// company, and the optional second argument names the user.
			company.setCompanyId(1);
			company.setCompanyName(args.length > 0 ? args[0] : "Example Company");
			multiCompanyService.createCompany(company);

			SystemDto system = new SystemDto();
			system.setSystemId("EXA");
			system.setSystemName("Example System");
			system.setSystemStatus(Boolean.TRUE);
			system.setSystemTarget("http://localhost/example");
			system.setSystemStyleName("example");
			multiCompanyService.createSystem(system);
			// Links the pair. The third argument is the same ADMIN value that is later set as the
			// user's registerUserId.
			multiCompanyService.assignCompanyToSystem(company, system, "ADMIN");

			UserDto user = new UserDto();
			user.setUserName(args.length > 1 ? args[1] : "jperez");
			user.setUserCompleteName("Juan Perez");
			user.setUserPassword("Secreto1");
			user.setRegisterUserId("ADMIN");
			securityService.createUser(user, null, null);
			// getUserId is read after createUser, so the printout shows whatever id the service
			// left on the dto.
			System.out.println("Created user " + user.getUserId() + " (" + user.getUserName() + ")");

			// Both ids come from the objects created above, so those calls must have succeeded
			// first.
			multiCompanyService.assignUserToCompanySystem(user, company.getCompanyId(), system.getSystemId());
			// Logs in with the same name and clear password given at creation. The returned dto,
			// not user, supplies the printed password status.
			UserDto logged = securityService.loginUser(user.getUserName(), "Secreto1", null);
			System.out.println("Logged in " + logged.getUserName() + ", password " + logged.getUserPasswordStatus());
			for (CompanyDto c : multiCompanyService.getCompaniesBySystem(system)) {
				System.out.println("Company of system " + system.getSystemId() + ": " + c.getCompanyName());
			}
			for (SystemDto s : multiCompanyService.getSystemsByUser(user)) {
				System.out.println("System of " + logged.getUserName() + ": " + s.getSystemId() + " " + s.getSystemName());
			}
		} finally {
			// Closing in finally releases the context's beans even when a service call throws.
			context.close();
		}
	}
}
