/*
 * Manages the link between companies and systems: it creates and deletes link rows, and lists the
 * companies of a system, the systems of a company, or every link from a view entity. Queries are
 * HQL strings built from fixed constants and run through HibernateTemplate with positional
 * parameters. Each method logs on entry and wraps any exception in FrameworkException.
 */
package ec.com.smx.frameworkv2.hibernate;

import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.hibernate.AbstractH3;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.CompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;

import java.util.Collection;

public class CompanySystemH extends AbstractH3<CompanySystemDto> {

    private final static String COMPANY_ALIAS = "company";

    private final static String SYSTEM_ALIAS = "systemx";

    private final static String COMPANY_SYSTEM_ALIAS = "companysystem";

    private final static String COMPANY_ID = "companyId";

    private final static String SYSTEM_ID = "systemId";

    private final static String COMPANY_NAME = "companyName";

    private final static String SYSTEM_NAME = "systemName";

    private final static String COMPANY_POJO = "CompanyDto";

    private final static String SYSTEM_POJO = "SystemDto";

    private final static String COMPANY_SYSTEM_POJO = "CompanySystemDto";

    /**
     * Hard-coded package name, unlike CompanyH, which takes it from the class; moving the DTOs
     * requires updating this string.
     */
    private final static String DTO_PACKAGE = "ec.com.smx.frameworkv2.multicompany.dto";
    
    private final static String COMPANY_VIEW = "from " + DTO_PACKAGE + "." + COMPANY_POJO + " " + COMPANY_ALIAS + " ";

    private final static String SYSTEM_VIEW = "from " + DTO_PACKAGE + "." + SYSTEM_POJO + " " + SYSTEM_ALIAS + " ";

    private final static String COMPANY_SYSTEM_V_POJO = "CompanySystemViewDto";

    /**
     * Targets the view entity CompanySystemViewDto, which has both systemName and companyName, so
     * getCompanySystems can sort by them.
     */
    private final static String COMPANY_SYSTEM_V_VIEW = "from " + DTO_PACKAGE + "." + COMPANY_SYSTEM_V_POJO + " " + COMPANY_SYSTEM_ALIAS + " ";

    /**
     * Obs: Metodo para crear un CompanySystem
     * 
     * @param cs
     * @throws FrameworkException
     */
    public void createCompanySystem(final CompanySystemDto cs) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando createCompanySystem()");
        try {
            super.create(cs);
        } catch (Exception ex) {
        	LogFramework.getLogger().error("Error al crear datos de la tabla KSEMPTCOMSYS (CompanySystemDto) ", ex);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Obs: Metodo para borrar un CompanySystem
     * 
     * @param cs
     * @throws FrameworkException
     */
    public void deleteCompanySystem(final CompanySystemDto cs) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando deleteCompanySystem()");
        try {
            super.delete(cs);
        } catch (Exception ex) {
        	LogFramework.getLogger().error("Error al eliminar datos de la tabla KSEMPTCOMSYS (CompanySystemDto) ", ex);
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Obs: Metodo para obtener una lista de compañias por sistema
     * 
     * @param systemid
     * @return Collection
     * @throws FrameworkException
     */
    @SuppressWarnings("unchecked")
    public Collection<CompanyDto> getCompaniesBySystem(final String systemid) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getCompaniesBySystem()");
        try {
            // The subselect reads the company ids from the link entity's composite id for one
            // system. For systemid "SYS1" it returns every CompanyDto whose companyId appears in a
            // link with id.systemId = "SYS1", ordered by company name.
            final String query = COMPANY_VIEW 
                            + " where " + COMPANY_ALIAS + "." + COMPANY_ID + " in ( "
                            + "select " + COMPANY_SYSTEM_ALIAS + ".id." + COMPANY_ID + " "
                            + "from " + DTO_PACKAGE + "." + COMPANY_SYSTEM_POJO + " " + COMPANY_SYSTEM_ALIAS
                            + " where " + COMPANY_SYSTEM_ALIAS + ".id." + SYSTEM_ID + " = ? "
                            + " ) order by " + COMPANY_ALIAS + "." + COMPANY_NAME;
            // Bound to the single "?" in the subselect, so the order of the array must match the
            // placeholders.
            final Object[] params = { systemid };
            return (Collection<CompanyDto>) getHibernateTemplate().find(query, params);
        } catch (Exception ex) {
        	LogFramework.getLogger().error("Error al obtener datos de la tabla KSEMPTCOMPANY (CompanyDto) dado un sistema ", ex);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Obs: Metodo para obtener una lista de sistemas por compañia
     * 
     * @param companyid
     * @return Collection
     * @throws FrameworkException
     */
    @SuppressWarnings("unchecked")
    public Collection<SystemDto> getSystemsByCompany(final Integer companyid) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getSystemsByCompany()");
        try {
            // Mirror of getCompaniesBySystem: it selects systems whose systemId is linked to the
            // given company id and sorts them by systemName.
            final String query = SYSTEM_VIEW 
                            + " where " + SYSTEM_ALIAS + "." + SYSTEM_ID + " in ( "
                            + "select " + COMPANY_SYSTEM_ALIAS + ".id." + SYSTEM_ID + " "
                            + "from " + DTO_PACKAGE + "." + COMPANY_SYSTEM_POJO + " " + COMPANY_SYSTEM_ALIAS
                            + " where " + COMPANY_SYSTEM_ALIAS + ".id." + COMPANY_ID + " = ? "
                            + " ) order by " + SYSTEM_ALIAS + "." + SYSTEM_NAME;
            // Passed as an Integer here, while getCompaniesBySystem passes its id as a String,
            // matching the types used in the composite id.
            final Object[] params = { companyid };
            return (Collection<SystemDto>) getHibernateTemplate().find(query, params);
        } catch (Exception ex) {
        	LogFramework.getLogger().error("Error al obtener datos de la tabla KSEMPTSYSTEM (SystemDto) dado una compania ", ex);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Obs: Metodo para obtener la lista de los sistemas que tiene compañias
     * 
     * @return Collection
     * @throws FrameworkException
     */
    @SuppressWarnings("unchecked")
	public Collection<CompanySystemDto> getCompanySystems() throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getCompanySystems()");
        try {
            // Sorts by system name first, then by company name within each system.
            final String query = COMPANY_SYSTEM_V_VIEW 
                            + " order by " + COMPANY_SYSTEM_ALIAS + "." + SYSTEM_NAME
                            + "," + COMPANY_SYSTEM_ALIAS + "." + COMPANY_NAME;
            return (Collection<CompanySystemDto>) getHibernateTemplate().find(query);
        } catch (Exception ex) {
        	LogFramework.getLogger().error("Error al obtener datos de la tabla KSEMPTCOMSYS (CompanySystemDto) ", ex);
            throw new FrameworkException(ex);
        }
    }

}
