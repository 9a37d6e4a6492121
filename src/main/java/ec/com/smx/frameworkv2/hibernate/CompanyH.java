/*
 * Company data access built on the AbstractH3 create, update and delete operations and on
 * HibernateTemplate queries. Each method logs on entry, and every failure it catches is logged and
 * rethrown as a FrameworkException wrapping the cause. The exception is findCompanyList, which
 * catches only HibernateDAOException from the inherited paged search.
 */
package ec.com.smx.frameworkv2.hibernate;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.hibernate.AbstractH3;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;

import java.util.Collection;

import org.springframework.core.NestedRuntimeException;

public class CompanyH extends AbstractH3<CompanyDto> {

    private final static String COMPANY_ALIAS = "company";

    private final static String COMPANY_NAME = "companyName";

    private final static String COMPANY_POJO = CompanyDto.class.getSimpleName();

    private final static String DTO_PACKAGE = CompanyDto.class.getPackage().getName();

    /**
     * Built from the class, so it yields "from <dto package>.CompanyDto company " and follows any
     * rename or move of CompanyDto.
     */
    private final static String COMPANY_VIEW = "from " + DTO_PACKAGE + "." + COMPANY_POJO + " " + COMPANY_ALIAS + " ";

    /**
     * Obs: Metodo para la creacion de una empresa
     *
     * @param c
     * @throws FrameworkException
     */
    public void createCompany(final CompanyDto c) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando createCompany()");
        try {
            // Both catch blocks handle the exception the same way; the NestedRuntimeException
            // block only separates Spring data-access errors from everything else.
            super.create(c);
        } catch (NestedRuntimeException ex) {
        	LogFramework.getLogger().error("Error al crear datos de la tabla KSEMPTCOMPANY (CompanyDto) ", ex);
            throw new FrameworkException(ex);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al crear datos de la tabla KSEMPTCOMPANY (CompanyDto) ", ex);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Obs: Metodo para actualizar una empresa
     *
     * @param c
     * @throws FrameworkException
     */
    public void updateCompany(final CompanyDto c) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando updateCompany()");
        try {
            super.update(c);
        } catch (NestedRuntimeException ex) {
        	LogFramework.getLogger().error("Error al actualizar datos de la tabla KSEMPTCOMPANY (CompanyDto) ", ex);
            throw new FrameworkException(ex);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al actualizar datos de la tabla KSEMPTCOMPANY (CompanyDto) ", ex);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Obs: Metodo para borrar una empresa
     *
     * @param c
     * @throws FrameworkException
     */
    public void deleteCompany(final CompanyDto c) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando deleteCompany()");
        try {
            super.delete(c);
        } catch (NestedRuntimeException ex) {
        	LogFramework.getLogger().error("Error al eliminar datos de la tabla KSEMPTCOMPANY (CompanyDto) ", ex);
            throw new FrameworkException(ex);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al eliminar datos de la tabla KSEMPTCOMPANY (CompanyDto) ", ex);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Obs: Metodo para obtener la lista de empresas
     *
     * @return Collection
     * @throws FrameworkException
     */
    @SuppressWarnings("unchecked")
    public Collection<CompanyDto> getCompanies() throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getCompanies()");
        try {
            // Produces "from ...CompanyDto company  order by company.companyName"; the doubled
            // space is harmless in HQL.
            final String query = COMPANY_VIEW + " order by " + COMPANY_ALIAS + "." + COMPANY_NAME + "";
            return (Collection<CompanyDto>) getHibernateTemplate().find(query);
        } catch (NestedRuntimeException ex) {
        	LogFramework.getLogger().error("Error al obtener datos de la tabla KSEMPTCOMPANY (CompanyDto) ", ex);
            throw new FrameworkException(ex);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al obtener datos de la tabla KSEMPTCOMPANY (CompanyDto) ", ex);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Obs: Metodo para obtener una empresa dado su codigo
     * 
     * @param id
     * @return CompanyDto 
     * @throws FrameworkException
     */
    public CompanyDto getCompanyById(String id) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getCompanyById()");

        try {
            // The id must be numeric text. For example, "12" loads key 12, while "abc" or null
            // makes Integer.valueOf throw, and that is logged and wrapped. If no row has that key,
            // HibernateTemplate.get returns null.
            return getHibernateTemplate().get(CompanyDto.class, Integer.valueOf(id));
        } catch (Exception ex) {
        	LogFramework.getLogger().error("Error al obtener datos de la tabla KSEMPTCOMPANY (CompanyDto) dado su id", ex);
            throw new FrameworkException(ex);
        }
    }

    /**
     * Obs: Metodo que obtiene una lista de compañias aplicando el criterio proporcionado.
     * 
     * @param companyDto criterio de busqueda
     * 
     * @return {@link SearchResultDTO}
     * @throws FrameworkException
     */
    public SearchResultDTO<CompanyDto> findCompanyList(CompanyDto companyDto) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando findCompanyList()");

        try {
        	// Only HibernateDAOException is wrapped here; other runtime exceptions from the
        	// inherited paged search propagate unchanged.
        	return super.findPagedResults(companyDto);
        } catch (HibernateDAOException e) {
        	LogFramework.getLogger().error("Error al obtener lista de la tabla KSEMPTCOMPANY (CompanyDto) ", e);
            throw new FrameworkException(e);
        }
    }

}
