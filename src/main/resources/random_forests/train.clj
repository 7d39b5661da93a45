(ns random-forests.train
  (:require [clojure.string :as str]))

(defn- majority [labels]
  (key (apply max-key val (frequencies labels))))

;; Gini impurity times the row count: the children's sum is a split's weighted Gini.
(defn- impurity [rows]
  (let [n (count rows)]
    (- n (reduce + (for [c (vals (frequencies (map peek rows)))] (/ (* c c) n))))))

(defn- grow [rows nf]
  (let [splits (for [f (take (max 1 (int (Math/sqrt nf))) (shuffle (range nf)))
                     t (map #(% f) rows)
                     :let [[l r] ((juxt filter remove) #(< (% f) t) rows)]]
                 [(+ (impurity l) (impurity r)) f t l r])
        ;; min-key takes the last of equals: a split must beat the unsplit node, put last.
        [_ f t l r] (apply min-key first (concat splits [[(impurity rows)]]))]
    (if f
      [f t (grow l nf) (grow r nf)]
      (majority (map peek rows)))))

(defn- predict [tree row]
  (if (vector? tree)
    (let [[f t l r] tree] (recur (if (< (row f) t) l r) row))
    tree))

(defn -main [& [file trees]]
  (if file
    (let [rows (mapv #(let [cells (str/split % #",")]
                        (conj (mapv parse-double (pop cells)) (peek cells)))
                     (rest (str/split-lines (slurp file))))
          n (count rows)
          forest (repeatedly (parse-long (or trees "10"))
                             #(let [sample (repeatedly n (fn [] (rand-int n)))]
                                [(grow (map rows sample) (dec (count (first rows)))) (set sample)]))
          votes (for [i (range n)
                      :let [trees (for [[tree sample] forest :when (not (sample i))] tree)]
                      :when (seq trees)]
                  (= (peek (rows i)) (majority (map #(predict % (rows i)) trees))))]
      (prn (mapv first forest))
      (println "out-of-bag accuracy:" (double (/ (count (filter true? votes)) (count votes)))))
    (println "usage: calvedor.train DATA.csv [TREES]")))
