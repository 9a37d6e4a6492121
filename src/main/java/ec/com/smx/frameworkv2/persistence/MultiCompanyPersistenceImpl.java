/*
 * Passes multi-company persistence work to six injected helper objects: companies, systems,
 * company-system links, user-company-system links, user searches and profile-company-system links.
 * Every operation logs its name at info level, makes one call to one helper and returns that
 * helper's result unchanged. Most methods rethrow a FrameworkException as it is and wrap any other
 * exception in a new one. The rest log an error naming the table and then wrap what they catch.
 * The only state is the helper references, so the setters must run before any operation is called.
 */
package ec.com.smx.frameworkv2.persistence;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.hibernate.CompanyH;
import ec.com.smx.frameworkv2.hibernate.CompanySystemH;
import ec.com.smx.frameworkv2.hibernate.ProfileCompanySystemH;
import ec.com.smx.frameworkv2.hibernate.UserCompanySystemH;
import ec.com.smx.frameworkv2.hibernate.UserH;
import ec.com.smx.frameworkv2.multicompany.dto.CompanyDto;
import ec.com.smx.frameworkv2.multicompany.dto.CompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.persistence.dao.SystemDAO;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.util.Collection;

/**
 * Clase que agrupa los metodos hibernate de multiempresa
 * 
 */
public class MultiCompanyPersistenceImpl implements IMultiCompanyPersistence {

    /**
     * Serves company create, update and delete, plain listing, lookup by id, and the paged search
     * in findCompanyList.
     */
    private CompanyH companyH;
    /**
     * Declared as SystemDAO, unlike its siblings. Handles system create, update and delete,
     * listing, lookup by id and the access item sets of a system.
     */
    private SystemDAO systemH;
    /**
     * Handles company-system links: create, delete, the generic update and the queries that cross
     * companies with systems.
     */
    private CompanySystemH companySystemH;
    /**
     * Backs every user-company-system operation: typed queries, generic criteria queries,
     * create-or-update, and the lookups by user id or by login.
     */
    private UserCompanySystemH userCompanySystemH;
    /**
     * Used only for the two paged user searches, for users inside and outside a system.
     */
    private UserH userH;
    
    /**
     * Backs the four profile-company-system methods near the end, all through generic create,
     * update and criteria calls.
     */
    private ProfileCompanySystemH profileCompanySystemH;

    /**
     * Injection setter with no null check. A null stored here only shows up when a company method
     * is later called.
     */
    public void setCompanyH(CompanyH companyH) {
        this.companyH = companyH;
    }

    public void setCompanySystemH(CompanySystemH companySystemH) {
        this.companySystemH = companySystemH;
    }

    public void setSystemH(SystemDAO systemH) {
        this.systemH = systemH;
    }

    public void setUserCompanySystemH(UserCompanySystemH userCompanySystemH) {
        this.userCompanySystemH = userCompanySystemH;
    }

    public void setUserH(UserH userH) {
        this.userH = userH;
    }

	/**
	 * The only getter in the class, so the profile helper is the one dependency callers can read
	 * back.
	 */
	public ProfileCompanySystemH getProfileCompanySystemH() {
		return profileCompanySystemH;
	}

	public void setProfileCompanySystemH(ProfileCompanySystemH profileCompanySystemH) {
		this.profileCompanySystemH = profileCompanySystemH;
	}
	
	/**
	 * The FrameworkException catch must come before the Exception catch, or Java rejects the
	 * second as already handled. This order lets a framework error pass through unwrapped, while
	 * any other error, including runtime ones, becomes a FrameworkException built from it.
	 */
	@Override
    public void createCompany(CompanyDto company) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando createCompany()");
        try {
			companyH.createCompany(company);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
    }
	
	@Override
	public void updateCompany(CompanyDto c) throws FrameworkException {
            // Logged before the try, so the entry is written even when the helper fails.
            LogFramework.getLogger().info("Ejecutando updateCompany()");
            try {
                companyH.updateCompany(c);
            } catch (FrameworkException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new FrameworkException(ex);
            }
	}
        
        /**
         * Uses the same rethrow-or-wrap pattern as createCompany. The DTO goes to the helper as
         * given, and this class does nothing to related company-system or user links.
         */
        @Override
        public void deleteCompany(CompanyDto c) throws FrameworkException {
            LogFramework.getLogger().info("Ejecutando deleteCompany()");
            try {
                companyH.deleteCompany(c);
            } catch (FrameworkException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new FrameworkException(ex);
            }
            
        }
        
        /**
         * Returns the helper's collection directly. An empty or null result reaches the caller
         * just as the helper produced it.
         */
        @Override
        public Collection<CompanyDto> getCompanies() throws FrameworkException {
            LogFramework.getLogger().info("Ejecutando getCompanies()");
            try {
                return companyH.getCompanies();
            } catch (FrameworkException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new FrameworkException(ex);
            }
            
        }
        
        /**
         * The id is a String and goes through without parsing or checks, so what an unknown id
         * yields depends on the helper.
         */
        @Override
        public CompanyDto getCompanyById(String id) throws FrameworkException {
            LogFramework.getLogger().info("Ejecutando getCompanyById()");
            try {
                return companyH.getCompanyById(id);
            } catch (FrameworkException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new FrameworkException(ex);
            }
        }
        
        /**
         * Creates the company-system link from the DTO with no checks here. Any failure surfaces
         * as a FrameworkException.
         */
        @Override
        public void createCompanySystem(CompanySystemDto cs) throws FrameworkException {
            LogFramework.getLogger().info("Ejecutando createCompanySystem()");
            try {
                companySystemH.createCompanySystem(cs);
            } catch (FrameworkException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new FrameworkException(ex);
            }
        }
        
        /**
         * Uses the helper's generic actualizarObjeto and a single catch of Exception. A
         * FrameworkException from the helper is therefore logged and wrapped again, not passed
         * through as in the methods above.
         */
        @Override
		public void updateCompanySystem(CompanySystemDto cs) throws FrameworkException {
			LogFramework.getLogger().info("Ejecutando updateCompanySystem()");
			try {
				companySystemH.actualizarObjeto(cs);
		    } catch (Exception ex) {
		        // The error is logged here, before the rethrow, so the failure is recorded with
		        // its table name even if a caller swallows the exception.
		        LogFramework.getLogger().error("Error al actualizar datos de la tabla KSEMPTCOMSYS (CompanySystemDto) ", ex);
		        throw new FrameworkException(ex);
		    }
		}
        
        /**
         * Deletion goes through the helper's own deleteCompanySystem, not a generic method, and
         * uses the rethrow-or-wrap pattern.
         */
        @Override
        public void deleteCompanySystem(CompanySystemDto cs) throws FrameworkException {
            LogFramework.getLogger().info("Ejecutando deleteCompanySystem()");
            try {
                companySystemH.deleteCompanySystem(cs);
            } catch (FrameworkException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new FrameworkException(ex);
            }
            
        }
        
        /**
         * Takes the system id as a String and returns the companies the helper links to it.
         */
        @Override
        public Collection<CompanyDto> getCompaniesBySystem(String systemid) throws FrameworkException {
            LogFramework.getLogger().info("Ejecutando getCompaniesBySystem()");
            try {
                return companySystemH.getCompaniesBySystem(systemid);
            } catch (FrameworkException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new FrameworkException(ex);
            }
            
        }
        
        /**
         * Takes the company id as an Integer, unlike getCompanyById's String, so callers must
         * convert between the two forms.
         */
        @Override
        public Collection<SystemDto> getSystemsByCompany(Integer companyid) throws FrameworkException {
            LogFramework.getLogger().info("Ejecutando getSystemsByCompany()");
            try {
                return companySystemH.getSystemsByCompany(companyid);
            } catch (FrameworkException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new FrameworkException(ex);
            }
            

        }
        
        /**
         * Each system method below goes to systemH and uses the rethrow-or-wrap pattern, so
         * callers only ever see FrameworkException.
         */
        @Override
        public void createSystem(SystemDto s) throws FrameworkException {
            LogFramework.getLogger().info("Ejecutando createSystem()");
            try {
                systemH.createSystem(s);
            } catch (FrameworkException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new FrameworkException(ex);
            }
            
        }
        
        /**
         * Passes the whole SystemDto to the helper. Which fields get written is decided there.
         */
        @Override
        public void updateSystem(SystemDto s) throws FrameworkException {
            LogFramework.getLogger().info("Ejecutando updateSystem()");
            try {
                systemH.updateSystem(s);
            } catch (FrameworkException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new FrameworkException(ex);
            }
            
        }
        
        /**
         * Removal is left to systemH.deleteSystem, with no check here for linked companies or
         * users.
         */
        @Override
        public void deleteSystem(SystemDto s) throws FrameworkException {
            LogFramework.getLogger().info("Ejecutando deleteSystem()");
            try {
                systemH.deleteSystem(s);
            } catch (FrameworkException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new FrameworkException(ex);
            }
            
        }

    /**
     * The DTO acts as the search filter, and the result is a SearchResultDTO rather than a plain
     * collection.
     */
    @Override
    public SearchResultDTO<CompanyDto> findCompanyList(CompanyDto companyDto) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando findCompanyList()");
        try {
            return companyH.findCompanyList(companyDto);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * Lists systems without filters, returning the helper's collection as it is.
     */
    @Override
    public Collection<SystemDto> getSystems() throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getSystems()");
        try {
            return systemH.getSystems();
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }        
    }

    /**
     * Like getCompanyById, it takes the id as a String with no checks.
     */
    @Override
    public SystemDto getSystemById(String id) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getSystemById()");
        try {
            return systemH.getSystemById(id);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }        
    }
    
    /**
     * Runs the helper's generic criteria query using the DTO itself as the filter, so the list
     * depends on which DTO fields the caller sets.
     */
    @Override
	public Collection<UserCompanySystemDto> findUserCompanySystemList(UserCompanySystemDto userCompanySystemDto)
			throws FrameworkException {
    	LogFramework.getLogger().info("Ejecutando findUserCompanySystemList()");
		try {
			// enableLike false and clearCache true are passed to the query. The same pair appears
			// in every criteria lookup in this class.
			Boolean enableLike = Boolean.FALSE;
			Boolean clearCache = Boolean.TRUE;
			// Both flags are Booleans passed by position, clearCache first, then enableLike.
			// Swapping them would still compile but would change the query.
			return userCompanySystemH.findBySimpleCriteriaQuery(
					userCompanySystemDto, clearCache, enableLike, new String[]{});
		} catch (HibernateDAOException e) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSEMPTUSECOMSYS (UserCompanySystemDto) ", e);
			throw new FrameworkException(e);
		}
	}
    
    /**
     * Creation uses the helper's typed method, while the update below uses the generic
     * actualizarObjeto.
     */
    @Override
    public void createUserCompanySystem(UserCompanySystemDto ucs) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando createUserCompanySystem()");
        try {
            userCompanySystemH.createUserCompanySystem(ucs);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }        
    }
    
    /**
     * Catches every Exception, logs it with the KSEMPTUSECOMSYS table name and wraps it. An
     * existing FrameworkException gets wrapped a second time.
     */
    @Override
    public void updateUserCompanySystem(UserCompanySystemDto ucs) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando updateUserCompanySystem()");
        try {
        	userCompanySystemH.actualizarObjeto(ucs);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al actualizar datos de la tabla KSEMPTUSECOMSYS (UserCompanySystemDto) ", ex);
			throw new FrameworkException(ex);
		}
    }
    
    /**
     * The single-result form of findUserCompanySystemList, with the same DTO filter and flag
     * values. What happens on no match or several matches is left to the helper.
     */
    @Override
	public UserCompanySystemDto findUniqueUserCompanySystem(
			UserCompanySystemDto userCompanySystemDto) throws FrameworkException {
    	LogFramework.getLogger().info("Ejecutando findUniqueUserCompanySystem()");
		// Primitive booleans here, unboxed from Boolean constants, while the list variant keeps
		// them boxed. The values passed are the same.
		boolean clearCache = Boolean.TRUE;
		boolean enableLike = Boolean.FALSE;
		try {
			return userCompanySystemH.findUniqueBySimpleCriteriaQuery(userCompanySystemDto, clearCache, enableLike, new String[] {});
		} catch (HibernateDAOException e) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSEMPTUSECOMSYS (UserCompanySystemDto) ", e);
			throw new FrameworkException(e);
		}
	}
    
    /**
     * Whether to insert or update is decided by the helper, not here. As in the criteria queries,
     * only HibernateDAOException is logged and wrapped.
     */
    @Override
	public void createOrUpdateUserCompanySystem(UserCompanySystemDto userCompanySystemDto) throws FrameworkException {
    	LogFramework.getLogger().info("Ejecutando createOrUpdateUserCompanySystem()");
		try {
			userCompanySystemH.crearOactualizarObjetoHibernate(userCompanySystemDto);
		} catch (HibernateDAOException ex) {
			LogFramework.getLogger().error("Error al crear o actualizar datos de la tabla KSEMPTUSECOMSYS (UserCompanySystemDto) ", ex);
			throw new FrameworkException(ex);
		}
	}
    
    /**
     * Deletes through the helper's typed method with the rethrow-or-wrap pattern. No lookup is
     * done first.
     */
    @Override
    public void deleteUserCompanySystem(UserCompanySystemDto ucs) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando deleteUserCompanySystem()");
        try {
            userCompanySystemH.deleteUserCompanySystem(ucs);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }        
    }
    
    /**
     * Needs both keys: the company as an Integer and the system as a String, in that order.
     */
    @Override
    public Collection<UserDto> getUsersByCompanySystem(Integer companid,
            String systemid) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersByCompanySystem()");
        try {
            return userCompanySystemH.getUsersByCompanySystem(companid, systemid);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }        

    }
    
    /**
     * Goes to systemH, not the user helper, even though it sits among the user queries.
     */
    @Override
    public Collection<AccessItemSetDto> getAccessItemSetsBySystem(
            String systemid) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getAccessItemSetsBySystem()");
        try {
            return systemH.getAccessItemSetsBySystem(systemid);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }        

    }
    
    /**
     * Lists every company-system link with no filter.
     */
    @Override
    public Collection<CompanySystemDto> getCompanySystems()
            throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getCompanySystems()");
        try {
            return companySystemH.getCompanySystems();
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Keyed by user id. The ...ByUserLogin methods below take a login instead, and both kinds go
     * to userCompanySystemH.
     */
    @Override
    public Collection<CompanyDto> getCompaniesByUser(String userid) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getCompaniesByUser()");
        try {
            return userCompanySystemH.getCompaniesByUser(userid);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Takes the user id as a String and the company id as an Integer, passed on in that order.
     */
    @Override
    public Collection<SystemDto> getSystemsByUserCompany(String userid,
            Integer companyid) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getSystemsByUserCompany()");
        try {
            return userCompanySystemH.getSystemsByUserCompany(userid, companyid);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Both keys are Strings, user id first. Swapping them compiles but queries the wrong thing.
     */
    @Override
    public Collection<CompanyDto> getCompaniesByUserSystem(String userid, String systemid) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getCompaniesByUserSystem()");
        try {
            return userCompanySystemH.getCompaniesByUserSystem(userid, systemid);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * Returns the users linked to the given system, with no company filter.
     */
    @Override
    public Collection<UserDto> getUsersBySystem(String systemid) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersBySystem()");
        try {
            return userCompanySystemH.getUsersBySystem(systemid);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Returns the users linked to the given company, with no system filter.
     */
    @Override
    public Collection<UserDto> getUsersByCompany(Integer companyid) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersByCompany()");
        try {
            return userCompanySystemH.getUsersByCompany(companyid);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Login-based version of getCompaniesByUser.
     */
    @Override
    public Collection<CompanyDto> getCompaniesByUserLogin(String login) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getCompaniesByUserLogin()");
        try {
            return userCompanySystemH.getCompaniesByUserLogin(login);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Login-based version of getCompaniesByUserSystem, with the login first.
     */
    @Override
    public Collection<CompanyDto> getCompaniesByUserLoginSystem(String login, String systemid) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getCompaniesByUserLoginSystem()");
        try {
            return userCompanySystemH.getCompaniesByUserLoginSystem(login, systemid);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Despite its name, it returns user-company-system records filtered by all three keys: user
     * id, company id and system id.
     */
    @Override
    public Collection<UserCompanySystemDto> getCompanySystemByUserCompanySystem(String userid, Integer companyId,
            String systemId) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getCompanySystemByUserCompanySystem()");
        try {
            return userCompanySystemH.getCompanySystemByUserCompanySystem(userid, companyId, systemId);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Login-based version of the system lookup by user.
     */
    @Override
    public Collection<SystemDto> getSystemsByUserLogin(String login) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getSystemsByUserLogin()");
        try {
            return userCompanySystemH.getSystemsByUserLogin(login);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Login-based version of getSystemsByUserCompany, taking the Integer company id second.
     */
    @Override
    public Collection<SystemDto> getSystemsByUserLoginCompany(String login, Integer companyid) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getSystemsByUserLoginCompany()");
        try {
            return userCompanySystemH.getSystemsByUserLoginCompany(login, companyid);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * Two-argument overload. The flag says whether systems without a URL are included and is
     * passed to the helper unchanged.
     */
    @Override
    public Collection<SystemDto> getSystemsByUser(String userid,
    		boolean includeSystemsWithoutUrl) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getSystemsByUser()");
        try {
            return this.userCompanySystemH.getSystemsByUser(userid, includeSystemsWithoutUrl);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }
    
    /**
     * Four-argument overload. It adds the style and administrable flags and calls the helper
     * overload with the same parameters, keeping the argument order intact.
     */
    @Override
    public Collection<SystemDto> getSystemsByUser(String userid,
    		boolean includeSystemsWithoutUrl, boolean includeSystemsWithoutStyle,
    		boolean administrable) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getSystemsByUser()");
        try {
            return this.userCompanySystemH.getSystemsByUser(userid, includeSystemsWithoutUrl, includeSystemsWithoutStyle, administrable);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * Returns one DTO from the helper, built from the given user-company-system DTO. The access
     * items loaded on it are decided by the helper.
     */
    @Override
    public UserCompanySystemDto findUserCompanySystemAuthorizationAccessItems(
            UserCompanySystemDto userCompanySystemDto) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando findUserCompanySystemAuthorizationAccessItems()");
        try {
            return this.userCompanySystemH.findUserCompanySystemAuthorizationAccessItems(userCompanySystemDto);
		} catch (FrameworkException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
    }

	/**
	 * Uses userH, not the user-company-system helper, and returns a paged SearchResultDTO. The
	 * DTO's fields act as the search input.
	 */
	@Override
	public SearchResultDTO<UserDto> getUsersNotInSystems(
			UserCompanySystemDto userCompanySystem) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersNotInSystems()");
        try {
            return this.userH.getUsersNotInSystem(userCompanySystem);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }        
	}

	/**
	 * The counterpart of getUsersNotInSystems, calling userH.getUsersInSystem with the same DTO
	 * form.
	 */
	@Override
	public SearchResultDTO<UserDto> getUsersInSystems(
			UserCompanySystemDto userCompanySystem) throws FrameworkException {
        LogFramework.getLogger().info("Ejecutando getUsersInSystems()");
        try {
            return this.userH.getUsersInSystem(userCompanySystem);
        } catch (FrameworkException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }        
	}

	/**
	 * Uses the generic crearObjeto. Any exception, a FrameworkException included, is logged with
	 * the KSEMPTPROCOMSYS table name and wrapped.
	 */
	@Override
	public void createProfileCompanySystem(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createProfileCompanySystem()");
		try {
			profileCompanySystemH.crearObjeto(profileCompanySystemDto);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al crear datos de la tabla KSEMPTPROCOMSYS (ProfileCompanySystemDto) ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Same catch-all logging and wrapping as the create method above, through the generic
	 * actualizarObjeto.
	 */
	@Override
	public void updateProfileCompanySystem(ProfileCompanySystemDto profileCompanySystemDto) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateProfileCompanySystem()");
		try {
			profileCompanySystemH.actualizarObjeto(profileCompanySystemDto);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al actualizar datos de la tabla KSEMPTPROCOMSYS (ProfileCompanySystemDto) ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * A unique criteria lookup that catches every Exception, unlike the list variant below, which
	 * catches only HibernateDAOException.
	 */
	@Override
	public ProfileCompanySystemDto findProfileCompanySystemUnique(ProfileCompanySystemDto profileCompanySystemDto)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findProfileCompanySystemUnique()");
		try {
			Boolean enableLike = Boolean.FALSE;
			Boolean clearCache = Boolean.TRUE;
			return profileCompanySystemH.findUniqueBySimpleCriteriaQuery(
					profileCompanySystemDto, clearCache, enableLike, new String[]{});
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSEMPTPROCOMSYS (ProfileCompanySystemDto) ", ex);
			throw new FrameworkException(ex);
		} 
	}
	
	/**
	 * The list form of the profile lookup, using the same DTO filter and flags. Runtime exceptions
	 * other than HibernateDAOException escape unlogged.
	 */
	@Override
	public Collection<ProfileCompanySystemDto> findProfileCompanySystemList(ProfileCompanySystemDto profileCompanySystemDto)
			throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findProfileCompanySystemList()");
		try {
			Boolean enableLike = Boolean.FALSE;
			Boolean clearCache = Boolean.TRUE;
			return profileCompanySystemH.findBySimpleCriteriaQuery(
					profileCompanySystemDto, clearCache, enableLike, new String[]{});
		} catch (HibernateDAOException e) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSEMPTPROCOMSYS (ProfileCompanySystemDto) ", e);
			throw new FrameworkException(e);
		}
	}

	
}
