package com.taldevex.preopt;

import com.taldevex.bexp.bexpEquals;
import com.taldevex.bexp.bexpGreaterThan;
import com.taldevex.bexp.bexpGreaterThanOrEquals;
import com.taldevex.bexp.bexpIsNotNull;
import com.taldevex.bexp.bexpIsNull;
import com.taldevex.bexp.bexpLessThan;
import com.taldevex.bexp.bexpLessThanOrEquals;
import com.taldevex.bexp.bexpLike;
import com.taldevex.bexp.bexpNotEquals;
import com.taldevex.bexp.bexpPredicate;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;
import com.taldevex.optmzr.optmzrIQueryBlockContainer;
import com.taldevex.qexp.qexpInterface;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;

/**
 * PreOptimization Driver
 */

public class preoptDriver {

	/**
	 * Takes the container's top query expression and derives implied predicates for it and
	 * everything nested inside it.
	 */
	private void generateImpliedPredicates(optmzrIQueryBlockContainer optContainer)
		throws dbexcpException {
		qexpInterface expInterface = optContainer.getQueryExp();
		generateQBUnionImpliedPredicates(expInterface);

	}

	/**
	 * Implied-predicate generation is the only pre-optimization step. It adds predicates to WHERE
	 * clauses in place.
	 */
	public void optimize(optmzrIQueryBlockContainer optContainer)
		throws dbexcpException {
		generateImpliedPredicates(optContainer);
	}
	/**
	 * Query blocks are handled directly. A query top's blocks are each handled. A VALUES
	 * expression recurses into its subqueries. Any other expression type is left unchanged.
	 */
	private void generateQBUnionImpliedPredicates(qexpInterface expInterface)
		throws dbexcpException {
		if (expInterface instanceof qexpQueryBlock)
			generateQBImpliedPredicates((qexpQueryBlock) expInterface);
		else if (expInterface instanceof qexpQueryTop) {
			qexpQueryTop aQueryTop = (qexpQueryTop) expInterface;
			qexpQueryBlock aQB;
			collxnIEnumerator qryBlkEnum = aQueryTop.getQueryBlockEnum();
			while (qryBlkEnum.hasMoreElements()) {
				// Every element of a query top's block enumeration is assumed to be a
				// qexpQueryBlock; anything else fails the cast.
				aQB = (qexpQueryBlock) qryBlkEnum.nextElement();
				generateQBImpliedPredicates(aQB);
			}
		} else if (expInterface instanceof qexpValues) {
			qexpValues qv = (qexpValues) expInterface;
			collxnIEnumerator subQueryEnum = qv.getSubQueryElements();
			qexpInterface subExpInterface;
			while (subQueryEnum.hasMoreElements()) {
				subExpInterface = (qexpInterface) subQueryEnum.nextElement();
				generateQBUnionImpliedPredicates(subExpInterface);
			}
		}
	}

	/**
	 * This function creates predicates that can be inferred from the
	 * predicates specified in the where clause of the query block and
	 * adds them to the where clause. For example:
	 *
	 * select * from table where column1 = column2 and column2 = column3
	 *
	 * implies the predicate column1 = column3.
	 *
	 * The same is then done for the subqueries and views of the query block.
	 */

	private void generateQBImpliedPredicates(qexpQueryBlock qb)
		throws dbexcpException {
		// Candidates are collected first and added only after the scan. As a result, predicates
		// added here are never used as inputs in the same pass. Only one step of chaining is
		// derived: from a=b, b=c, c=d this gives a=c and b=d but not a=d.
		collxnVector candImpliedPreds = new collxnVector();
		collxnIEnumerator preds = qb.getWhereClause().elements();
		while (preds.hasMoreElements()) {
			expInterface pred = (expInterface) preds.nextElement();
			// Only bexpPredicate entries take part. Other WHERE entries are neither sources nor
			// partners.
			if (pred instanceof bexpPredicate) {
				candImpliedPreds.addElements(
					createInferencePredicates(qb, (bexpPredicate) pred));
			}
		}
		collxnIEnumerator ipreds = candImpliedPreds.elements();
		while (ipreds.hasMoreElements()) {
			expInterface ftPred = (expInterface) ipreds.nextElement();
			qb.getWhereClause().addBooleanExpression(ftPred);
		}

		//Generate for the predicates in the subqueries
		qexpInterface qexpIfce;
		collxnIEnumerator subQuerys = qb.getSubQueryElements();
		while (subQuerys.hasMoreElements()) {
			qexpIfce = (qexpInterface) subQuerys.nextElement();
			// Null subquery and view entries are skipped.
			if (qexpIfce != null) {
				generateQBUnionImpliedPredicates(qexpIfce);
			}
		}

		//Generate for the predicates in the views
		qexpIfce = null;
		collxnIEnumerator views = qb.getViewElements();
		while (views.hasMoreElements()) {
			qexpIfce = (qexpInterface) views.nextElement();
			if (qexpIfce != null) {
				generateQBUnionImpliedPredicates(qexpIfce);
			}
		}

	}

	/**
	 * Given a predicate and a query block, this function generates predicates
	 * that can be inferred from the predicate in light of the other predicates
	 * of the QB. For example:
	 * A predicate of form t1.col1 = t2.col2 can generate predicates of form
	 * t1.col1 = t3.col2 where there exists another predicate of the form
	 * t2.col2 = t3.col2. In this case the predicate generated
	 * by this function is: t1.col1 = t3.col2
	 */

	private collxnVector createInferencePredicates(qexpQueryBlock qb,
		bexpPredicate checkPred)
		throws dbexcpException {

		// The result may be empty but is never null, so the caller can append it unconditionally.
		collxnVector impliedPreds = new collxnVector();

		collxnIEnumerator preds = qb.getWhereClause().elements();
		while (preds.hasMoreElements()) {
			expInterface otherPred = (expInterface) preds.nextElement();
			if (!(otherPred instanceof bexpPredicate))
				continue;
			bexpPredicate otherPred1 = (bexpPredicate) otherPred;
			int resOp;
			expInterface lhs, rhs;
			// Identity check: a predicate is never paired with itself, but an equal copy elsewhere
			// in the clause is still paired.
			if (otherPred1 == checkPred)
				// We are checking for the same predicate
				continue;
			// Chain case: both predicates use the same operator (not <>) and checkPred's right column is
			// otherPred's left column. "x OP col" and "col OP y" give "x OP y", e.g. t1.a < t2.b
			// and t2.b < t3.c give t1.a < t3.c.
			if (otherPred1.getRelationalOperator() ==
				checkPred.getRelationalOperator() &&
				checkPred.getRelationalOperator() != 6 &&
				checkPred.getOperand(1) instanceof expColumn &&
				otherPred1.getOperand(0) instanceof expColumn &&
				checkPred.getOperand(1).equals(otherPred1.getOperand(0))) {
				lhs = checkPred.getOperand(0);
				rhs = otherPred1.getOperand(1);
				resOp = checkPred.getRelationalOperator();
			} else if (otherPred1.getRelationalOperator() ==
				checkPred.getComplimentOperator() &&
				checkPred.getOperand(1) instanceof expColumn &&
				otherPred1.getOperand(1) instanceof expColumn &&
				checkPred.getOperand(1).equals(otherPred1.getOperand(1)) &&
				(checkPred.getOperand(0) instanceof expColumn
				|| otherPred1.getOperand(0) instanceof expColumn)) {
				// Shared right column: "x OP col" and "y OP' col", where OP' is checkPred's
				// complement operator, give "x ? y". At least one of x and y must be a column.
				lhs = checkPred.getOperand(0);
				rhs = otherPred1.getOperand(0);
				// equals (1) or not equals (6) yield not equals
				if (otherPred1.getRelationalOperator() == 1 ||
					otherPred1.getRelationalOperator() == 6)
					resOp = 6;
				else
					resOp = checkPred.getRelationalOperator();
			} else if (otherPred1.getRelationalOperator() ==
				checkPred.getComplimentOperator() &&
				checkPred.getOperand(0) instanceof expColumn &&
				otherPred1.getOperand(0) instanceof expColumn &&
				checkPred.getOperand(0).equals(otherPred1.getOperand(0)) &&
				(checkPred.getOperand(1) instanceof expColumn
				|| otherPred1.getOperand(1) instanceof expColumn)) {
				// Shared left column: "col OP x" and "col OP' y" give "y ? x", so otherPred's
				// right operand goes on the left.
				lhs = otherPred1.getOperand(1);
				rhs = checkPred.getOperand(1);
				// equals (1) or not equals (6) yield not equals
				if (otherPred1.getRelationalOperator() == 1 ||
					otherPred1.getRelationalOperator() == 6)
					resOp = 6;
				else
					resOp = checkPred.getRelationalOperator();
			} else
				continue;
			// Stays null when resOp has no case below (code 8 or anything above 10). Such a pair
			// adds nothing.
			expOperator pred = null;

			// Operator codes: 1 =, 2 >, 3 >=, 4 <, 5 <=, 6 <>, 7 LIKE, 9 IS NULL, 10 IS NOT NULL.
			switch (resOp) {
				case 1:
					pred = new bexpEquals();
					break;
				case 2:
					pred = new bexpGreaterThan();
					break;
				case 3:
					pred = new bexpGreaterThanOrEquals();
					break;
				case 4:
					pred = new bexpLessThan();
					break;
				case 5:
					pred = new bexpLessThanOrEquals();
					break;
				case 6:
					pred = new bexpNotEquals();
					break;
				case 7:
					pred = new bexpLike();
					break;
				case 9:
					pred = new bexpIsNull();
					break;
				case 10:
					pred = new bexpIsNotNull();
					break;
			}
			if (pred != null) {
				// Operand order matters for the non-symmetric operators: lhs is operand 0 and rhs
				// is operand 1.
				pred.addOperand(lhs);
				pred.addOperand(rhs);
				impliedPreds.addElement(pred);
			}
		}
		return impliedPreds;
	}
}
