package ec.com.smx.frameworkv2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.service.IMultiCompanyService;

public class ContextStartTest extends FrameworkTestBase {

	@Autowired
	private IMultiCompanyService multiCompanyService;

	@Test
	public void contextStartsAndServiceAnswers() {
		CompanyDto company = new CompanyDto();
		company.setCompanyId(7);
		company.setCompanyName("Comisariato");
		multiCompanyService.createCompany(company);
		assertEquals("Comisariato", multiCompanyService.getCompanies().iterator().next().getCompanyName());
	}
}
