package ec.com.smx.frameworkv2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.smx.frameworkv2.service.IMultiCompanyService;

public class ContextStartTest extends FrameworkTestBase {

	@Autowired
	private IMultiCompanyService multiCompanyService;

	@Test
	public void contextStartsAndServiceAnswers() {
		company(multiCompanyService, 7, "Comisariato");
		assertEquals("Comisariato", multiCompanyService.getCompanies().iterator().next().getCompanyName());
	}
}
