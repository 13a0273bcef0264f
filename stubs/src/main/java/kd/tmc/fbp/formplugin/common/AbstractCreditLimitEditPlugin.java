// Replaces the host's treasury base library: picking the credit limit a bill occupies.
package kd.tmc.fbp.formplugin.common;

import java.math.BigDecimal;
import java.util.EventObject;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.tmc.fbp.common.helper.TmcViewInputHelper;

public abstract class AbstractCreditLimitEditPlugin extends AbstractFormPlugin implements BeforeF7SelectListener {

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        getView().<BasedataEdit>getControl("creditlimit").addBeforeF7SelectListener(this);
    }

    @Override
    public void beforeF7Select(BeforeF7SelectEvent event) {
        event.setCancel(true);
        if (!checkCreditlimitParams()) {
            return;
        }
        FormShowParameter picker = new FormShowParameter();
        picker.setFormId("cfm_creditlimitf7");
        getBizPropertys().forEach((key, field) -> picker.setCustomParam(key, valueOrId(field)));
        picker.setCustomParam("creditTypeId", getCreditTypeId());
        picker.setCustomParam("sourceType", getSourceType());
        picker.setCustomParam("sourceBillId", getSourceBillId());
        picker.setCustomParam("creditUseAmt", valueOrId(getCreditUseAmtField()));
        picker.setCustomParam("creditUseCurrency", valueOrId(getCreditUseCurrencyField()));
        picker.setCustomParam("isPreOccupy", isPreOccupy());
        picker.setCustomParam("isSubmitReCreate", isSubmitReCreate());
        picker.setCustomParam("creditRatio", setCreditRatio());
        picker.getOpenStyle().setShowType(ShowType.Modal);
        picker.setCloseCallBack(new CloseCallBack(this, "creditlimit"));
        getView().showForm(picker);
    }

    public boolean checkCreditlimitParams() {
        return TmcViewInputHelper.checkMustInput(getView(), getModel(), false,
                getBizPropertys().values().toArray(new String[0]));
    }

    protected Long getSourceBillId() {
        return (Long) getModel().getValue("sourcebillid");
    }

    protected abstract Map<String, String> getBizPropertys();

    protected abstract Long getCreditTypeId();

    protected abstract String getSourceType();

    protected abstract String getCreditUseAmtField();

    protected abstract String getCreditUseCurrencyField();

    public abstract boolean isPreOccupy();

    public abstract boolean isSubmitReCreate();

    protected abstract BigDecimal setCreditRatio();

    private Object valueOrId(String field) {
        Object value = getModel().getValue(field);
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }
}
