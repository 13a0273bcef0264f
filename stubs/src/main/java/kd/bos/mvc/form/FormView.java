// Stand-in for the host platform: a form opened from its view file, with its plug-ins and a user's steps.
package kd.bos.mvc.form;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.google.gson.Gson;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Control;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class FormView implements IFormView {

    private final ViewFile file;
    private final FormShowParameter parameter = new FormShowParameter();
    private final DynamicObject bill;
    private final IDataModel model = new Model();
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final Map<String, Control> controls = new HashMap<>();
    private final Map<String, String> pageCache = new HashMap<>();
    private final List<String> tips = new ArrayList<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final Set<String> mustInput = new HashSet<>();
    private final Set<String> hidden = new HashSet<>();

    private FormView(String formId, Map<String, Object> customParams) throws ReflectiveOperationException {
        file = new Gson().fromJson(new InputStreamReader(FormView.class.getResourceAsStream("/forms/" + formId + ".json"),
                StandardCharsets.UTF_8), ViewFile.class);
        parameter.setFormId(formId);
        parameter.setAppId(file.app);
        parameter.getCustomParams().putAll(customParams);
        bill = new DynamicObject(file.entity);
        file.defaults.forEach(bill::set);
        file.entries.keySet().forEach(entry -> bill.set(entry, new ArrayList<DynamicObject>()));
        file.basedata.forEach((key, entity) -> addControl(key, new BasedataEdit(entity)));
        for (Map.Entry<String, String> control : file.controls.entrySet()) {
            addControl(control.getKey(), (Control) Class.forName(control.getValue()).newInstance());
        }
        for (String plugin : file.plugins) {
            AbstractFormPlugin created = (AbstractFormPlugin) Class.forName(plugin).newInstance();
            created.setView(this);
            plugins.add(created);
        }
    }

    /** Opens a form as the host does: view, model and plug-ins, then registerListener and afterBindData. */
    public static FormView open(String formId, Map<String, Object> customParams) {
        try {
            FormView view = new FormView(formId, customParams);
            view.plugins.forEach(plugin -> plugin.registerListener(new EventObject(view)));
            view.refresh();
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void refresh() {
        plugins.forEach(plugin -> plugin.afterBindData(new EventObject(this)));
    }

    public void click(String key) {
        controls.get(key).click();
    }

    public void closeForm(FormShowParameter shown, Object returnData) {
        CloseCallBack callBack = shown.getCloseCallBack();
        callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), returnData));
    }

    public String getFormId() {
        return parameter.getFormId();
    }

    public List<String> getTips() {
        return tips;
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    public boolean isMustInput(String key) {
        return mustInput.contains(key);
    }

    public boolean isVisible(String key) {
        return !hidden.contains(key);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public IPageCache getPageCache() {
        return () -> pageCache;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return parameter;
    }

    /**
     * Only adds the message to tips; nothing is shown to a user, unlike the platform.
     */
    @Override
    public void showTipNotification(String message) {
        tips.add(message);
    }

    /**
     * Only adds the form to shownForms; no form opens, unlike the platform.
     */
    @Override
    public void showForm(FormShowParameter shown) {
        shownForms.add(shown);
    }

    @Override
    public void setMustInput(boolean must, String... keys) {
        Arrays.asList(keys).forEach(must ? mustInput::add : mustInput::remove);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        Arrays.asList(keys).forEach(visible ? hidden::remove : hidden::add);
    }

    private void addControl(String key, Control control) {
        control.setKey(key);
        control.setView(this);
        controls.put(key, control);
    }

    private static class ViewFile {
        String entity;
        String app;
        List<String> plugins = new ArrayList<>();
        Map<String, String> basedata = new HashMap<>();
        Map<String, String> controls = new HashMap<>();
        Map<String, List<String>> entries = new HashMap<>();
        Map<String, Object> defaults = new HashMap<>();
    }

    private class Model implements IDataModel {

        private boolean initializing;

        @Override
        public Object getValue(String key) {
            return holder(key).get(key);
        }

        @Override
        public void setValue(String key, Object value) {
            String entity = file.basedata.get(key);
            if (entity != null && value != null && !(value instanceof DynamicObject)) {
                List<DynamicObject> rows = QueryServiceHelper.query(entity, new QFilter("id", "=", value).toArray());
                value = rows.isEmpty() ? null : rows.get(0);
            }
            Object old = getValue(key);
            holder(key).set(key, value);
            if (!initializing && !Objects.equals(old, value)) {
                plugins.forEach(plugin -> plugin.propertyChanged(new PropertyChangedArgs(() -> key)));
            }
        }

        @Override
        public void beginInit() {
            initializing = true;
        }

        @Override
        public void endInit() {
            initializing = false;
        }

        @Override
        public int getEntryRowCount(String entry) {
            return rows(entry).size();
        }

        @Override
        public int createNewEntryRow(String entry) {
            rows(entry).add(new DynamicObject(entry));
            return rows(entry).size() - 1;
        }

        @Override
        public DynamicObject getDataEntity() {
            return bill;
        }

        @Override
        public IDataEntityType getDataEntityType() {
            return bill.getDataEntityType();
        }

        @SuppressWarnings("unchecked")
        private List<DynamicObject> rows(String entry) {
            return (List<DynamicObject>) bill.get(entry);
        }

        /**
         * Entry fields always resolve to row 0, not the entry's focused row as on the platform,
         * and an entry with no rows throws here.
         */
        private DynamicObject holder(String key) {
            for (Map.Entry<String, List<String>> entry : file.entries.entrySet()) {
                if (entry.getValue().contains(key)) {
                    return rows(entry.getKey()).get(0);
                }
            }
            return bill;
        }
    }
}
