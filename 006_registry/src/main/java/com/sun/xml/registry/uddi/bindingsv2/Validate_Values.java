/*
 * Holds one validate_values request: an optional generic string and three lists of business
 * entities, services and tModels, which only grow through the add methods.
 */
package com.sun.xml.registry.uddi.bindingsv2;

/**
 * The UDDI v2 validate_values request.
 */
public class Validate_Values {

    private String _generic;
    private final java.util.List<BusinessEntity> _businessEntityList = new java.util.ArrayList<BusinessEntity>();
    private final java.util.List<BusinessService> _businessServiceList = new java.util.ArrayList<BusinessService>();
    private final java.util.List<TModel> _TModelList = new java.util.ArrayList<TModel>();

    public Validate_Values() {
        super();
    }

    public String getGeneric() {
        return _generic;
    }

    public void setGeneric(String value) {
        _generic = value;
    }

    public void addBusinessEntity(BusinessEntity value) {
        _businessEntityList.add(value);
    }

    /**
     * toArray given an array of exactly the list's size fills and returns that new array, so an
     * empty list yields a zero-length array, not null, and changing the array leaves the list as
     * it was.
     */
    public BusinessEntity[] getBusinessEntity() {
        return _businessEntityList.toArray(new BusinessEntity[_businessEntityList.size()]);
    }

    public void addBusinessService(BusinessService value) {
        _businessServiceList.add(value);
    }

    public BusinessService[] getBusinessService() {
        return _businessServiceList.toArray(new BusinessService[_businessServiceList.size()]);
    }

    public void addTModel(TModel value) {
        _TModelList.add(value);
    }

    public TModel[] getTModel() {
        return _TModelList.toArray(new TModel[_TModelList.size()]);
    }
}
