/*
 * Checks that user creation, user deletion and the two sync operations of ISecurityService mirror
 * users into an LDAP directory, using an in-memory UnboundID server configured from the
 * FrameworkMessages bundle. The server starts once per class, and before each test it is cleared
 * and rebuilt with its base domain and users container. LDAP is turned on through both the system
 * property and SecurityGestor's static flag, and both are turned off after the class. Tests fetch
 * directory entries by DNs built from the bundle's prefix and suffix and compare them with
 * database users read back through the service.
 */
package ec.com.smx.frameworkv2.gestor.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.naming.NameNotFoundException;
import javax.naming.directory.DirContext;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ActiveProfiles;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import ec.com.smx.framework.exception.ExcepcionDePersistencia;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.FrameworkTestBase;
import ec.com.smx.frameworkv2.persistence.ISecurityPersistence;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.service.ISecurityService;

/**
 * The LDAP user mirror against UnboundID's in-memory directory, started on localhost at the port of
 * security.ldap.PROVIDER_URL with the bundle's manager and users container. LDAP is switched on
 * (system property security.ldap.enabled, read by FrameworkMessages) only for this class, whose
 * distinct profile gives it its own application context, built after the switch.
 */
@ActiveProfiles("ldap")
public class SecurityLdapTest extends FrameworkTestBase {

	/**
	 * Full DN of the users container; its parent serves as the directory base, so the DN needs at
	 * least two components.
	 */
	private static final String USERS = FrameworkMessages.getString("security.ldap.USER_DIRECTORY");
	/**
	 * Static so that the class-level start and stop and every test share one server.
	 */
	private static InMemoryDirectoryServer server;

	@Autowired
	private ISecurityService securityService;
	@Autowired
	private SecurityGestor securityGestor;

	@BeforeClass
	public static void startDirectory() throws Exception {
		DN users = new DN(USERS);
		// The base is the container's parent, so emptyDirectory can add the base first and then
		// the container beneath it.
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(users.getParent());
		// Registers the manager DN and password from the bundle, so the code under test can bind
		// as that manager.
		config.addAdditionalBindCredentials(FrameworkMessages.getString("security.ldap.MANAGER_PRINCIPAL"),
				FrameworkMessages.getString("security.ldap.MANAGER_CREDENTIALS"));
		// Listens on the port of the configured provider URL, so the library reaches this server
		// through its normal settings.
		int port = new URI(FrameworkMessages.getString("security.ldap.PROVIDER_URL")).getPort();
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("default", port));
		server = new InMemoryDirectoryServer(config);
		server.startListening();
		// Sets both switches: the system property read by FrameworkMessages, and SecurityGestor's
		// static flag, where '1' turns it on and '0' (used later) turns it off.
		System.setProperty("security.ldap.enabled", "true");
		SecurityGestor.setLdapEnabled("1");
	}

	@AfterClass
	public static void stopDirectory() {
		// Undoes both switches before stopping the server, so later test classes run with LDAP
		// off; passing true to shutDown also closes open client connections.
		SecurityGestor.setLdapEnabled("0");
		System.clearProperty("security.ldap.enabled");
		server.shutDown(true);
	}

	@Before
	public void emptyDirectory() throws Exception {
		DN users = new DN(USERS);
		// clear() removes every entry, including the base, so the domain and then the container
		// are re-added parent first; the dc and ou values are taken from the first value of each
		// one's own RDN.
		server.clear();
		server.add("dn: " + users.getParent(), "objectClass: domain", "dc: " + users.getParent().getRDN().getAttributeValues()[0]);
		server.add("dn: " + users, "objectClass: organizationalUnit", "ou: " + users.getRDN().getAttributeValues()[0]);
	}

	/**
	 * Joins the bundle prefix, the user name and the suffix without escaping, so a name containing
	 * a comma must be passed already escaped, as luis\\,r.
	 */
	private static String dn(String userName) {
		return FrameworkMessages.getString("security.ldap.SECURITY_PRINCIPAL_PREFIX") + userName
				+ FrameworkMessages.getString("security.ldap.SECURITY_PRINCIPAL_SUBFIX");
	}

	private UserDto createUser(String userName, String completeName, String password) {
		return createUser(securityService, userName, completeName, password);
	}

	/** The database's single non-deleted user of that name, or null. */
	private UserDto dbUser(String userName) {
		UserDto found = null;
		for (UserDto user : securityService.getUsers()) {
			if (user.getUserName().equals(userName)) {
				// Fails the test as soon as a second match appears, rather than silently returning
				// one of the two.
				assertNull("duplicate " + userName, found);
				found = user;
			}
		}
		return found;
	}

	/**
	 * Keys the users by name; a later duplicate replaces an earlier one, so the map's size counts
	 * distinct names.
	 */
	private static Map<String, UserDto> byName(Collection<UserDto> users) {
		Map<String, UserDto> map = new HashMap<String, UserDto>();
		for (UserDto user : users) {
			map.put(user.getUserName(), user);
		}
		return map;
	}

	@Test
	public void createUserBindsEntryAndDeleteUserUnbindsIt() throws Exception {
		UserDto ana = createUser("ana.lopez", "Ana Lopez", "Clave123");
		// A comma is special in a DN, so this entry is expected under the escaped name luis\\,r,
		// which means the service must escape the name when it binds the entry.
		createUser("luis,r", "Luis Ruiz", "Clave456");

		Entry entry = server.getEntry(dn("ana.lopez"));
		assertEquals("ana.lopez", entry.getAttributeValue("cn"));
		assertEquals("Ana Lopez", entry.getAttributeValue("sn"));
		assertEquals("Clave123", entry.getAttributeValue("userPassword"));
		assertEquals("Luis Ruiz", server.getEntry(dn("luis\\,r")).getAttributeValue("sn"));
		assertEquals(ana.getUserId(), dbUser("ana.lopez").getUserId());

		// Deleting one user must remove both its entry and its row while leaving the other user's
		// entry in place.
		securityService.deleteUser(ana);
		assertNull(server.getEntry(dn("ana.lopez")));
		assertNull(dbUser("ana.lopez"));
		assertNotNull(server.getEntry(dn("luis\\,r")));

		// a password the expression rejects: neither entry nor row
		UserDto bad = new UserDto();
		bad.setUserName("eva");
		bad.setUserCompleteName("Eva");
		bad.setUserPassword("x");
		try {
			// The third argument is the password pattern; 'x' has one letter where [a-z]{4,} needs
			// at least four, so the call must throw before either store is written.
			securityService.createUser(bad, null, "[a-z]{4,}");
			fail("password accepted");
		} catch (FrameworkException expected) {
		}
		assertNull(server.getEntry(dn("eva")));
		assertNull(dbUser("eva"));
	}

	@Test
	public void directoryUsersListedAndFoundByLogin() throws Exception {
		createUser("maria.paz", "Maria Paz", "Clave123");
		createUser("pedro.gil", "Pedro Gil", "Clav\u00e9456");
		// Reads the directory directly through the gestor's LDAP persistence, without going
		// through the database.
		ISecurityPersistence ldap = securityGestor.getLdapPersistence();

		Map<String, UserDto> users = byName(ldap.getUsers());
		// Only the two users created here exist, because emptyDirectory left just the base and the
		// container.
		assertEquals(2, users.size());
		assertEquals("Maria Paz", users.get("maria.paz").getUserCompleteName());
		assertEquals("Clave123", users.get("maria.paz").getUserPassword());
		// The accented password must come back unchanged, which checks how userPassword is encoded
		// on the way in and on the way out.
		assertEquals("Clav\u00e9456", users.get("pedro.gil").getUserPassword());

		UserDto pedro = ldap.getUsersByLogin("pedro.gil").iterator().next();
		assertEquals("Pedro Gil", pedro.getUserCompleteName());
		assertEquals("Clav\u00e9456", pedro.getUserPassword());

		// An unknown login surfaces as an ExcepcionDePersistencia wrapping JNDI's
		// NameNotFoundException, not as an empty collection.
		try {
			ldap.getUsersByLogin("nadie");
			fail("unknown login found");
		} catch (ExcepcionDePersistencia expected) {
			assertTrue(expected.getCause() instanceof NameNotFoundException);
		}
	}

	@Test
	public void syncFromAndToDataBase() throws Exception {
		createUser("rosa.vera", "Rosa Vera", "Clave123");
		createUser("jose.leon", "Jose Leon", "Clave456");
		// Makes the directory differ from the database: one entry is removed and one surname is
		// changed.
		server.delete(dn("rosa.vera"));
		server.modify(dn("jose.leon"), new Modification(ModificationType.REPLACE, "sn", "Otro"));

		// Syncing from the database re-creates the missing entry and restores the changed surname,
		// so in this direction the database wins.
		securityService.syncFromDataBase();
		assertEquals("Clave123", server.getEntry(dn("rosa.vera")).getAttributeValue("userPassword"));
		assertEquals("Jose Leon", server.getEntry(dn("jose.leon")).getAttributeValue("sn"));

		// Now the directory is ahead instead: a changed surname and password, plus a new entry
		// eva.mora that the database never had.
		server.modify(dn("jose.leon"), new Modification(ModificationType.REPLACE, "sn", "Jose Leon Paz"),
				new Modification(ModificationType.REPLACE, "userPassword", "Nueva789"));
		server.add("dn: " + dn("eva.mora"), "objectClass: person", "cn: eva.mora", "sn: Eva Mora", "userPassword: Clave000");

		// Syncing to the database updates the existing row and creates a row for eva.mora.
		securityService.syncToDataBase();
		UserDto jose = dbUser("jose.leon");
		assertEquals("Jose Leon Paz", jose.getUserCompleteName());
		assertEquals("Nueva789", jose.getUserPassword());
		UserDto eva = dbUser("eva.mora");
		assertEquals("Eva Mora", eva.getUserCompleteName());
		assertEquals("Clave000", eva.getUserPassword());
		// A user imported from the directory gets the bundle's default status.
		assertEquals(FrameworkMessages.getString("framework.userStatus.default"), eva.getUserStatus());
		// The imported row can be used to log in with the directory password and returns the same
		// user id.
		assertEquals(eva.getUserId(), securityService.loginUser("eva.mora", "Clave000", null).getUserId());
	}

	@Test
	public void ldapContextIsTheWiredDirectoryContext() throws Exception {
		createUser("tito.sosa", "Tito Sosa", "Clave123");
		DirContext context = securityService.getLdapContext();
		assertNotNull(context);
		// A second call must return the same instance, so the service holds one context and reuses
		// it rather than opening a new one on each call.
		assertSame(context, securityService.getLdapContext());
		assertEquals("Tito Sosa", context.getAttributes(dn("tito.sosa")).get("sn").get());
		// The context is live: it reads an entry's attributes by DN and lists the users container.
		assertTrue(context.list(USERS).hasMore());
	}

	@Test
	public void directoryRefusalStopsCreateAndDisabledLdapIsLeftAlone() throws Exception {
		// person needs sn: the directory refuses the entry, and the row is not written either
		try {
			// A null complete name leaves the entry without sn, which the person object class
			// requires.
			createUser("sin.nombre", null, "Clave123");
			fail("entry without sn accepted");
		} catch (FrameworkException expected) {
		}
		// When the directory refuses the entry, no row is written either, so a directory failure
		// stops the whole creation.
		assertNull(server.getEntry(dn("sin.nombre")));
		assertNull(dbUser("sin.nombre"));

		// Turns LDAP off through the static flag only; the finally block turns it back on, even if
		// this block throws, so the rest of the class still runs with LDAP.
		SecurityGestor.setLdapEnabled("0");
		try {
			createUser("solo.base", "Solo Base", "Clave123");
			securityService.syncFromDataBase();
			server.add("dn: " + dn("solo.ldap"), "objectClass: person", "cn: solo.ldap", "sn: Solo Ldap");
			securityService.syncToDataBase();
		} finally {
			SecurityGestor.setLdapEnabled("1");
		}
		// With LDAP off, creating a user and syncing from the database write nothing to the
		// directory, and syncing to the database imports nothing, while the database user is still
		// created.
		assertNull(server.getEntry(dn("solo.base")));
		assertNull(dbUser("solo.ldap"));
		assertNotNull(dbUser("solo.base"));
	}
}
