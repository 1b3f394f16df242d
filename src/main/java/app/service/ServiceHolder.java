/*
 * Holds one ServiceContext, fixed at construction, in a public final field.
 */
package app.service;

import app.runtime.ServiceContext;

public class ServiceHolder {

    public final ServiceContext service;

    public ServiceHolder(ServiceContext env) {
        service = env;
    }

}
