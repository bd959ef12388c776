/*
 * Model of one appointment order's details, read through getters. data splits into the sorting
 * centre, the order and dispatch facts, and one entry per pick-up address, each with its own list
 * of scrap categories. Apart from one setter there are no constructors or setters, so the values
 * come from whatever deserializes the response, and any field not filled stays null. Getters
 * return the stored references, so a list handed out is the bean's own and changes to it show in
 * the order.
 */
package cn.com.zenvifen.httpclient.network.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One appointment order: the sorting centre it goes to, the dispatch details and one
 * RecyclingInfoBean per pick-up address.
 */
public class AppointOrderDetailsResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * status: 2 and 7 wait for the visit, 8 waits for the weight check, 4 waits for payment,
     * 6 is done.
     */
    public static class DataBean {
        /**
         * An int code here, while BusinessmenDetailsResponse keeps its order status as a string.
         */
        private int status;
        /**
         * Money values are strings; a caller that computes with them must parse them and cope with
         * null or non-numeric text.
         */
        private String balance;
        private String actual_price_amount;
        private SortingInfoBean sorting_info;
        private OrderInfoBean order_info;
        /**
         * This list is null, not empty, when nothing filled it, so check it before iterating.
         */
        private List<RecyclingInfoBean> recycling_info;

        public int getStatus() {
            return status;
        }

        public String getBalance() {
            return balance;
        }

        public String getActual_price_amount() {
            return actual_price_amount;
        }

        public SortingInfoBean getSorting_info() {
            return sorting_info;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public List<RecyclingInfoBean> getRecycling_info() {
            return recycling_info;
        }

        public static class SortingInfoBean {
            private String sorting_address;
            private String sorting_contacts;
            private String sorting_phone;
            /**
             * Coordinates are text and must be parsed, e.g. with Double.parseDouble, before they
             * can be used as numbers; RecyclingInfoBean holds its coordinates the same way.
             */
            private String longitude;
            private String latitude;

            public String getSorting_address() {
                return sorting_address;
            }

            public String getSorting_contacts() {
                return sorting_contacts;
            }

            public String getSorting_phone() {
                return sorting_phone;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }
        }

        public static class OrderInfoBean {
            private String serial;
            private String create_time;
            private String car_type;
            private String dispatch_name;
            private String dispatch_phone;
            private String freight;

            public String getSerial() {
                return serial;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getCar_type() {
                return car_type;
            }

            public String getDispatch_name() {
                return dispatch_name;
            }

            public String getDispatch_phone() {
                return dispatch_phone;
            }

            public String getFreight() {
                return freight;
            }
        }

        /**
         * One pick-up address of the order. Serializable, because the details screen hands it to
         * AppointOrderItemActivity as an intent extra.
         */
        public static class RecyclingInfoBean implements Serializable {
            /**
             * Java serialization writes every non-transient field, so each type added here must be
             * serializable at run time, including the list instance and ScrapsBean; otherwise
             * serializing the extra fails.
             */
            private String visiting_day;
            private String address_recycling;
            private String recycling_name;
            private String recycling_phone;
            private String longitude;
            private String latitude;
            /**
             * weight_amount and actual_weight_amount are separate strings; nothing here derives
             * one from the other.
             */
            private String weight_amount;
            private String actual_weight_amount;
            private String actual_price_amount;
            private List<ScrapsBean> scraps;

            public String getVisiting_day() {
                return visiting_day;
            }

            public String getAddress_recycling() {
                return address_recycling;
            }

            public String getRecycling_name() {
                return recycling_name;
            }

            public String getRecycling_phone() {
                return recycling_phone;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getWeight_amount() {
                return weight_amount;
            }

            public String getActual_weight_amount() {
                return actual_weight_amount;
            }

            public String getActual_price_amount() {
                return actual_price_amount;
            }

            public List<ScrapsBean> getScraps() {
                return scraps;
            }

            /**
             * One scrap category of a pick-up. Its item type is the status, which picks the row
             * layout in AppointDetailsOrderListAdapter.
             */
            public static class ScrapsBean implements MultiItemEntity, Serializable {
                private String id;
                private String category_name;
                private String weight;
                private String center_weight;
                private String icon;
                private int status;

                public String getId() {
                    return id;
                }

                public String getCategory_name() {
                    return category_name;
                }

                public String getWeight() {
                    return weight;
                }

                public String getCenter_weight() {
                    return center_weight;
                }

                /**
                 * The only setter in the file. It changes this object in place, so every list or
                 * adapter holding the same ScrapsBean sees the new centre weight.
                 */
                public void setCenter_weight(String center_weight) {
                    this.center_weight = center_weight;
                }

                public String getIcon() {
                    return icon;
                }

                public int getStatus() {
                    return status;
                }

                /**
                 * Returns status unchanged, so a row with status 2 is drawn with whatever layout
                 * the adapter maps to item type 2.
                 */
                @Override
                public int getItemType() {
                    return status;
                }
            }
        }
    }
}
